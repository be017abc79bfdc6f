/*
 * Abstract entry point for starting push handling from an activity; create returns the
 * Play-services-based GcmPushServiceStarter.
 */
package com.ralvevex.app7004.push

import android.app.Activity
import com.ralvevex.app7004.push.gcm.GcmPushServiceStarter

abstract class PushServiceStarter {

    companion object {

        @JvmStatic
        fun create(): PushServiceStarter {
            return GcmPushServiceStarter()
        }
    }

    abstract fun start(activity: Activity)
}

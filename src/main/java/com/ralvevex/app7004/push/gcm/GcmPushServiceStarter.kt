/*
 * Starts FirebaseNotificationService from an activity only when Google Play services are
 * available. Otherwise checkPlayServices shows the library's resolution dialog if the user can fix
 * the problem, or finishes the activity if not, and in both cases the service is not started.
 */
package com.ralvevex.app7004.push.gcm

import android.app.Activity
import android.content.Intent
import com.ralvevex.app7004.push.PushServiceStarter
import com.ralvevex.app7004.push.fcm.FirebaseNotificationService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class GcmPushServiceStarter : PushServiceStarter() {

    override fun start(activity: Activity) {
        if (checkPlayServices(activity)) {
            activity.startService(Intent(activity, FirebaseNotificationService::class.java))
        }
    }

    companion object {

        /**
         * Request code given to the error dialog, so its result can be told apart in the activity.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

        private fun checkPlayServices(activity: Activity): Boolean {
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity)
            if (resultCode != ConnectionResult.SUCCESS) {
                if (googleApiAvailability.isUserResolvableError(resultCode)) {
                    googleApiAvailability.getErrorDialog(activity, resultCode,
                            PLAY_SERVICES_RESOLUTION_REQUEST).show()
                } else {
                    activity.finish()
                }
                return false
            }
            return true
        }
    }
}

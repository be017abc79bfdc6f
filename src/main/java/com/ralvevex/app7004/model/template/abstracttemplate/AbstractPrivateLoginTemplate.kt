/*
 * Leaves it to each theme how the private login screen is opened from a Context.
 */
package com.ralvevex.app7004.model.template.abstracttemplate

import android.content.Context

abstract class AbstractPrivateLoginTemplate {

    abstract fun startPrivateLoginActivity(context: Context)
}

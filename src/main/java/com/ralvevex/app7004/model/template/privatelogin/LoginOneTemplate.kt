/*
 * Starts the private-app login by passing the context to LoginOneActivity.show. Nothing is
 * returned or stored.
 */
package com.ralvevex.app7004.model.template.privatelogin

import android.content.Context

import com.ralvevex.app7004.activity.privateapp.LoginOneActivity
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginOneTemplate : AbstractPrivateLoginTemplate() {

    override fun startPrivateLoginActivity(context: Context) {
        LoginOneActivity.show(context)
    }
}

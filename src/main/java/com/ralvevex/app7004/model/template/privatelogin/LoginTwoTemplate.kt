/*
 * Works like LoginOneTemplate, except that the private login flow opens LoginTwoActivity through
 * its show helper.
 */
package com.ralvevex.app7004.model.template.privatelogin

import android.content.Context

import com.ralvevex.app7004.activity.privateapp.LoginTwoActivity
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginTwoTemplate : AbstractPrivateLoginTemplate() {

    override fun startPrivateLoginActivity(context: Context) {
        LoginTwoActivity.show(context)
    }
}

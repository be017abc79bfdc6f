/*
 * Declares the change-password contract: the view is told of success or of an error id and
 * message, and the presenter takes the current and new password.
 */
package com.ralvevex.app7004.fragment.changepassword

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled

interface ChangePasswordContract {

    interface View : OnDrawerOptionEnabled {

        fun onPasswordChanged()

        fun onRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestChangePassword(currentPassword: String, newPassword: String)
    }
}

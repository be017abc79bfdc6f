/*
 * Defines how the contact-info screen and its presenter talk: the view asks for an update, and the
 * presenter reports success or an error.
 */
package com.ralvevex.app7004.fragment.account.usernamephonesetter

import androidx.annotation.StringRes

import com.ralvevex.app7004.base.fragment.BasePresenter

interface UserNamePhoneContract {
    abstract class Presenter : BasePresenter() {
        abstract fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?)
    }

    interface View {
        fun onChangeContactInfoSuccess()

        /**
         * Both arguments are nullable, so an error can arrive as a string resource id, a raw
         * message, or both.
         */
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }
}

/*
 * Contract for the login screen. The presenter requests a login or the login types, and the view
 * receives each result through a success or error callback.
 */
package com.ralvevex.app7004.fragment.account.login

import androidx.annotation.StringRes
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.model.network.LoginTypeModel

interface LoginContract {

    interface View {

        fun onLoginSuccess()

        /**
         * errorId is a nullable string resource id, and errorMsg may also be null.
         */
        fun onLoginError(@StringRes errorId: Int?, errorMsg: String?)

        /**
         * Elements of the list may be null.
         */
        fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel?>)

        fun onGetLoginTypesError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestLogin(email: String, password: String)

        abstract fun requestLoginTypes()
    }
}

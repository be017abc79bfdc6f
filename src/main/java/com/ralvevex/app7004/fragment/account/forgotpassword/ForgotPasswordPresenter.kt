/*
 * Presenter that passes a forgot-password request to the account repository. It supplies the app
 * id, the presenter's coroutineContext, and the view's success and error methods as callbacks.
 */
package com.ralvevex.app7004.fragment.account.forgotpassword

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.repository.MyAccountRepository
import timber.log.Timber

class ForgotPasswordPresenter(
        private val view: ForgotPasswordContract.View,
        menuController: MenuController
) : ForgotPasswordContract.Presenter() {

    /**
     * The repository and app id are read once from menuController when the presenter is built.
     */
    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val appId = menuController.appId

    override fun requestForgotPassword(email: String) {
        Timber.d("requestForgotPassword")

        myAccountRepository.forgotPassword(appId, email, coroutineContext,
                view::onForgotRequestSuccess, view::onForgotRequestError)
    }
}

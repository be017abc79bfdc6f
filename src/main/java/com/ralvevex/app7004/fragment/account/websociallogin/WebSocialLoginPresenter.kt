/*
 * Passes the fragment's requests to myAccountRepository together with the presenter's
 * coroutineContext. getAccount reports to onLoginSuccess or onLoginError, and externalLogin turns
 * the returned token model into onTokensReceived, which stores the tokens and then calls
 * getAccount.
 */
package com.ralvevex.app7004.fragment.account.websociallogin

import com.ralvevex.app7004.activity.base.BaseContract

class WebSocialLoginPresenter(val view: WebSocialLoginContract.View,
                              private val baseContract: BaseContract) : WebSocialLoginContract.Presenter() {

  override fun getAccount() {
    baseContract.myAccountRepository.getAccount(
        coroutineContext,
        view::onLoginSuccess,
        view::onLoginError
    )
  }

  override fun externalLogin(accessToken: String, loginProvider: String) {
    baseContract.myAccountRepository.externalLogin(
        accessToken,
        loginProvider,
        coroutineContext,
        { model ->
          view.onTokensReceived(model.accessToken, model.refreshToken)
        },
        view::onLoginError
    )
  }
}

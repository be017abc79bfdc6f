/*
 * Runs the login dialog's account actions by sending each request to the account repository, using
 * the inherited coroutineContext, with callbacks that report back to the view. Login and
 * registration share one chain: store the returned tokens, fetch the account, save it to the
 * server, then start the session and tell the view. A failure at any step of that chain reports
 * through onLoginError. Login types and forgot-password requests each report through their own
 * success and error methods.
 */
package com.ralvevex.app7004.fragment.account.logindialog

import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app7004.model.account.acountmodel.Account
import timber.log.Timber

class LoginDialogFragmentPresenter(val view: LoginDialogContact.View, baseContract: BaseContract)
    : LoginDialogContact.Presenter() {
    /**
     * Read once from baseContract when the presenter is built, then shared by every request below.
     */
    private val myAccountRepository = baseContract.myAccountRepository
    private val appId = baseContract.appId
    private val accountManager = baseContract.accountManager

    override fun requestLoginTypes() {
        Timber.d("requestLoginTypes")

        myAccountRepository.getLoginTypes(coroutineContext,
                { loginTypes -> view.onGetLoginTypesSuccess(loginTypes) },
                { errorCode, errorMessage -> view.onGetLoginTypesError(errorCode, errorMessage) })
    }

    override fun registerUser(email: String, password: String, deviceId: String) {
        myAccountRepository.register(appId, email, password, deviceId, coroutineContext,
                { response ->
                    accountManager.storeToken(response.accessToken, response.refreshToken)

                    // The tokens are stored before the chain starts, so a later failure in the
                    // chain leaves them stored.
                    saveAccount() }
                , { errorCode, errorMessage -> view.onLoginError(errorCode, errorMessage) })
    }

    override fun requestForgotPassword(email: String) {
        myAccountRepository.forgotPassword(appId, email, coroutineContext,
                { view.onForgotRequestSuccess() },
                { errorCode, errorMessage -> view.onForgotRequestError(errorCode, errorMessage) })
    }

    override fun requestLogin(email: String, password: String) {
        myAccountRepository.login(appId, email, password, coroutineContext,
                { response ->
                    accountManager.storeToken(response.accessToken, response.refreshToken)

                    saveAccount() },
                { errorCode, errorMessage -> view.onLoginError(errorCode, errorMessage) })
    }

    /**
     * Any error here or in the server save is reported as a login error.
     */
    private fun saveAccount() {
        myAccountRepository.getAccount(coroutineContext,
                { account -> requestSaveAccountSettingsToServer(account) },
                { errorCode, errorMessage -> view.onLoginError(errorCode, errorMessage) })
    }

    private fun requestSaveAccountSettingsToServer(account: Account) {
        myAccountRepository.saveAccount(account, coroutineContext,
                { account -> onAccountSaved(account) },
                { errorCode, errorMessage -> view.onLoginError(errorCode, errorMessage) })
    }

    /**
     * The session starts and onLoginSuccess is sent only after the server save succeeds.
     */
    private fun onAccountSaved(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)

        view.onLoginSuccess()
    }
}

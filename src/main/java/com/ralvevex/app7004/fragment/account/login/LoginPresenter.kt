/*
 * Handles sign-in as a chain of repository callbacks. A successful login stores the access and
 * refresh tokens. The presenter then fetches the account, marks the user logged in, sends a
 * push-device registration and reports success to the view. Failures from either the login or the
 * account fetch go to the same view.onLoginError. Login types are fetched separately through their
 * own success and error callbacks.
 */
package com.ralvevex.app7004.fragment.account.login

import android.content.Context
import android.content.SharedPreferences
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app7004.component.AccountManager
import com.ralvevex.app7004.component.network.repository.AppConfigRepository
import com.ralvevex.app7004.component.network.repository.MyAccountRepository
import com.ralvevex.app7004.model.account.acountmodel.Account
import com.ralvevex.app7004.model.push.RegisterGcmDeviceModel
import com.ralvevex.app7004.util.getDeviceId
import timber.log.Timber

class LoginPresenter(private val view: LoginContract.View, private val context: Context, baseContract: BaseContract) : LoginContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = baseContract.myAccountRepository
    private val appId: Int = baseContract.appId
    private val accountManager: AccountManager = baseContract.accountManager
    private val appConfigRepository: AppConfigRepository = baseContract.appConfigRepository
    private val sharedPreferences: SharedPreferences = baseContract.sharedPreferences

    override fun requestLogin(email: String, password: String) {
        myAccountRepository.login(appId, email, password, coroutineContext,
            {response ->
                accountManager.storeToken(response.accessToken, response.refreshToken)
                // The account is fetched only after the tokens have been stored, so the two
                // network calls always run in that order.
                saveAccount()
            }, view::onLoginError)
    }

    override fun requestLoginTypes() {
        myAccountRepository.getLoginTypes(coroutineContext, view::onGetLoginTypesSuccess, view::onGetLoginTypesError)
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        myAccountRepository.getAccount(coroutineContext, ::onAccountSaved, view::onLoginError)
    }

    /**
     * onLoginSuccess is called right after the registration request is started and does not wait
     * for its result, because that request's callbacks do nothing.
     */
    private fun onAccountSaved(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        sendRegistrationToServer()
        view.onLoginSuccess()
    }

    private fun sendRegistrationToServer() {
        val androidId = getDeviceId(context)
        // A missing or null stored token becomes an empty string, so the registration is still
        // sent.
        val token = sharedPreferences.getString("fire_base_token", "") ?: ""
        val deviceModel = RegisterGcmDeviceModel(token, androidId)
        // Registration result is ignored on both success and error
        appConfigRepository.registerFcmDevice(deviceModel, coroutineContext, {}, {_, _ -> })
    }

}

/*
 * Presenter for registration, with a fixed chain of asynchronous steps. registerUser sends the
 * credentials; on success it stores the returned access and refresh tokens, then requests the
 * account. With the account it logs the user in, tells the view, and registers the device for push
 * messages. A failure in either the register or account request goes to view.onRegisterError.
 */
package com.ralvevex.app7004.fragment.account.signup

import android.content.Context
import android.content.SharedPreferences
import com.ralvevex.app7004.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.AccountManager
import com.ralvevex.app7004.component.network.repository.AppConfigRepository
import com.ralvevex.app7004.component.network.repository.MyAccountRepository
import com.ralvevex.app7004.model.account.acountmodel.Account
import com.ralvevex.app7004.model.push.RegisterGcmDeviceModel
import com.ralvevex.app7004.util.getDeviceId
import timber.log.Timber

class SignUpPresenter(
    val view: SignUpContract.View,
    val context: Context,
    menuController: MenuController
) : SignUpContract.Presenter() {

    /**
     * These dependencies are read once from menuController at construction and then kept for the
     * presenter's lifetime.
     */
    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val appId: Int = menuController.appId
    private val accountManager: AccountManager = menuController.accountManager

    private val appConfigRepository: AppConfigRepository = menuController.appConfigRepository
    private val sharedPreferences: SharedPreferences = menuController.sharedPreferences

    /**
     * The session is logged in before the view is notified, and push registration comes last.
     */
    private fun onRegisterSuccess(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onRegisterSuccess()
        sendRegistrationToServer()
    }

    override fun registerUser(email: String, password: String, deviceId: String) {
        Timber.d("registerUser")
        myAccountRepository.register(
            appId, email,
            password, deviceId,
            coroutineContext,
            { accountRegistrationResponse ->
                run {
                    // Tokens are stored before saveAccount issues the account request.
                    accountManager.storeToken(
                        accountRegistrationResponse.accessToken,
                        accountRegistrationResponse.refreshToken
                    )
                    // This is only reached after a successful register response, so the account
                    // fetch always follows token storage.
                    saveAccount()
                }
            },
            view::onRegisterError
        )
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        myAccountRepository.getAccount(
            coroutineContext,
            { acc -> onRegisterSuccess(acc) },
            view::onRegisterError
        )
    }

    private fun sendRegistrationToServer() {
        val androidId = getDeviceId(context)
        // A missing key yields an empty string, and the elvis operator also turns a stored null
        // into an empty string, so the model never receives null.
        val token = sharedPreferences.getString("fire_base_token", "") ?: ""
        val model = RegisterGcmDeviceModel(token, androidId)
        // Both callbacks are empty, so a failed device registration is neither reported to the
        // view nor undoes the login.
        appConfigRepository.registerFcmDevice(
            model,
            coroutineContext,
            {},
            { _, _ -> }
        )
    }
}

/*
 * Ties login state to app-wide notifications. Each method changes the stored account through
 * AccountManager, then posts a login or logout event on the default EventBus.
 */
package com.ralvevex.app7004.activity.menu

import com.ralvevex.app7004.component.AccountManager
import com.ralvevex.app7004.model.account.acountmodel.Account
import com.ralvevex.app7004.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app7004.model.eventbus.profile.UserLoggedOutEvent
import org.greenrobot.eventbus.EventBus

object LoggedUserSessionHelper {

    fun logInUser(accountManager: AccountManager, account: Account) {
        accountManager.storeAccount(account)
        // Posted only after storeAccount returns, so subscribers handling the event run after the
        // account was stored.
        EventBus.getDefault().post(UserLoggedInEvent())
    }

    fun logOutUser(accountManager: AccountManager) {
        accountManager.removeAccount()
        EventBus.getDefault().post(UserLoggedOutEvent())
    }
}

/*
 * Binds a singleton AccountManager that keeps the access token, the refresh token and the account
 * in the injected SharedPreferences under three fixed keys, storing the account as Gson JSON. The
 * account setters depend on storeAccount having run first, and removeAccount is the one call that
 * clears all three keys.
 */
package com.ralvevex.app7004.component.module

import android.content.SharedPreferences
import androidx.core.content.edit
import com.ralvevex.app7004.component.AccountManager
import com.ralvevex.app7004.component.stat.UnreadMessagesConfig
import com.ralvevex.app7004.model.account.acountmodel.Account
import com.ralvevex.app7004.model.eventbus.chat.UpdateMenuAdapterEvent
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import org.greenrobot.eventbus.EventBus

@Module
class AccountManagerModule {

    companion object {
        /**
         * The keys are fixed; changing them leaves previously stored tokens and the account
         * unreadable under the new names.
         */
        private const val ACCESS_TOKEN_PREF = "com.ralvevex.app7004::ACCESS_TOKEN_PREF"
        private const val REFRESH_TOKEN_PREF = "com.ralvevex.app7004::REFRESH_TOKEN_PREF"
        private const val ACCOUNT_PREF = "com.ralvevex.app7004::ACCOUNT_PREF"
    }

    @Provides @Singleton
    internal fun provideAccountManager(sharedPreferences: SharedPreferences,
                                       unreadMessagesConfig: UnreadMessagesConfig,
                                       gson: Gson) : AccountManager {
        return object : AccountManager {
            /**
             * Both tokens are written in one edit, so readers never see only one of them updated
             * by this call.
             */
            override fun storeToken(accessToken: String, refreshToken: String) {
                sharedPreferences.edit {
                    putString(ACCESS_TOKEN_PREF, accessToken)
                    putString(REFRESH_TOKEN_PREF, refreshToken)
                }
            }

            /**
             * Only the access token key is checked; a stored refresh token alone does not count.
             */
            override fun isTokenExist(): Boolean {
                return sharedPreferences.contains(ACCESS_TOKEN_PREF)
            }

            override fun restoreAccessToken(): String? {
                return sharedPreferences.getString(ACCESS_TOKEN_PREF, null)
            }

            override fun restoreRefreshToken(): String {
                return sharedPreferences.getString(REFRESH_TOKEN_PREF, null)
            }

            /**
             * Read, modify and write back: with no stored account, restoreAccount returns null and
             * the name is not saved. The same applies to the email and phone setters.
             */
            override fun setAccountUserName(firstName: String, lastName: String) {
                restoreAccount()?.let {
                    it.firstName = firstName
                    it.lastName = lastName
                    storeAccount(it)
                }
            }

            override fun setAccountEmail(email: String) {
                restoreAccount()?.let {
                    it.email = email
                    storeAccount(it)
                }
            }

            override fun setAccountPhoneNumber(phoneNumber: String) {
                restoreAccount()?.let {
                    it.phoneNumber = phoneNumber
                    storeAccount(it)
                }
            }

            override fun storeAccount(account: Account) {
                val modelJson = gson.toJson(account)
                sharedPreferences.edit {
                    putString(ACCOUNT_PREF, modelJson)
                }
            }

            override fun isAccountExist(): Boolean {
                return sharedPreferences.contains(ACCOUNT_PREF)
            }

            /**
             * With the key absent the string is null, and Gson returns null for null input, so
             * callers get null instead of an exception.
             */
            override fun restoreAccount(): Account? {
                val jsonAccountModel = sharedPreferences.getString(ACCOUNT_PREF, null)
                return gson.fromJson(jsonAccountModel, Account::class.java)
            }

            /**
             * Signing out clears tokens and account together, then resets the unread-message
             * counter and posts UpdateMenuAdapterEvent so subscribers on the default EventBus can
             * rebuild the menu.
             */
            override fun removeAccount() {
                sharedPreferences.edit {
                    remove(ACCESS_TOKEN_PREF)
                    remove(REFRESH_TOKEN_PREF)
                    remove(ACCOUNT_PREF)
                }
                unreadMessagesConfig.clearUnreadCounter()
                EventBus.getDefault().post(UpdateMenuAdapterEvent())
            }
        }
    }
}

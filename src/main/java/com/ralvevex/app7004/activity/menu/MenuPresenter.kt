/*
 * Backs the menu screen with locale selection, cart persistence and device logout. Managers and
 * storages are read from the view once, at construction. Both Realm repositories are created
 * lazily on first use and registered through addCloseable. setAppLocale resolves a language code
 * from the logged-in account, the stored settings or the device, then applies it to the default
 * Locale and to the context's resources.
 */
package com.ralvevex.app7004.activity.menu

import android.annotation.SuppressLint
import android.content.Context
import com.ralvevex.app7004.AppIdStorage
import com.ralvevex.app7004.component.AccountManager
import com.ralvevex.app7004.component.AppConfigStorage
import com.ralvevex.app7004.component.network.repository.AppConfigRepository
import com.ralvevex.app7004.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app7004.db.repository.mycart.ProductCartRealmRepository
import com.ralvevex.app7004.model.account.AccountSettings
import com.ralvevex.app7004.model.push.UnregisterDeviceModel
import com.ralvevex.app7004.model.shop.productdetails.ProductCartStorageModel
import com.ralvevex.app7004.model.tool.ProductCartManager
import com.ralvevex.app7004.util.getDeviceId
import java.util.Locale

class MenuPresenter(view: MenuContract.View) : MenuContract.Presenter() {

    private val appConfigRepository: AppConfigRepository = view.appConfigRepository
    private val accountManager: AccountManager = view.accountManager
    private val myCartManager: ProductCartManager = view.productCartManager
    private val appIdStorage: AppIdStorage = view.appIdStorage
    private val appConfigStorage: AppConfigStorage = view.appConfigStorage

    private var myCartRealmRepository: ProductCartRealmRepository? = null
    private var accountSettingsRepository: AccountSettingsRepository? = null

    /**
     * True only while appIdStorage has nothing stored.
     */
    override val canChangeAppLocale: Boolean
        get() = !appIdStorage.isStored

    @SuppressLint("ObsoleteSdkInt")
    override fun setAppLocale(baseContext: Context) {
        val locale = Locale(getLanguageCode())
        val res = baseContext.resources
        val config = res.configuration
        Locale.setDefault(locale)
        config.setLocale(locale)
        baseContext.applicationContext.createConfigurationContext(config)
        baseContext.createConfigurationContext(config)
        // Applies the new locale to this Resources object in place, so resources loaded through it
        // afterwards use that locale.
        res.updateConfiguration(config, res.displayMetrics)
    }

    /**
     * Falls back to "en" whenever a link in the chosen chain is null. A logged-in account wins
     * over stored settings. With no account and no stored settings, the device default is used, or
     * English when isKramerApp is set. Example: an account whose language short name is "de"
     * yields "de", while an account without accountSettings yields "en".
     */
    private fun getLanguageCode(): String {
        var languageCode = "en"
        // Fetched even when an account exists; the account branch below shadows this name with the
        // account's own settings.
        val accountSettings = requestGetAccountSettingsFromRealm()
        val localeLanguageShortName: String?
        if (accountManager.isAccountExist) {
            val account = accountManager.restoreAccount() ?: return languageCode
            val accountSettings = account.accountSettings ?: return languageCode
            val language = accountSettings.language ?: return languageCode
            localeLanguageShortName = language.languageShortName
        } else if (accountSettings == null) {
            localeLanguageShortName = if (appConfigStorage.isKramerApp) {
                Locale.ENGLISH.language
            } else {
                Locale.getDefault().language
            }
        } else {
            val language = accountSettings.language ?: return languageCode
            localeLanguageShortName = language.languageShortName
        }
        localeLanguageShortName ?: return languageCode
        languageCode = localeLanguageShortName
        return languageCode
    }

    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        if (accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository().also { this.addCloseable(it) }
        }
        // The result is nullable, and getLanguageCode treats null as no stored settings.
        return accountSettingsRepository!!.first()
    }

    override fun requestUnregisterDeviceToken(context: Context) {
        val deviceId = getDeviceId(context)
        val model = UnregisterDeviceModel(deviceId)
        // Both the success and the error callback log the user out, so the account is removed and
        // UserLoggedOutEvent is posted whatever the server answers.
        appConfigRepository.unRegisterDevice(model,
                coroutineContext, {
            LoggedUserSessionHelper.logOutUser(accountManager)
        }, { _, _ ->
            LoggedUserSessionHelper.logOutUser(accountManager)
        })
    }

    override fun restoreCart() {
        if (myCartRealmRepository == null) {
            myCartRealmRepository = ProductCartRealmRepository().also { this.addCloseable(it) }
        }
        // Replaces the manager's cart with the products of the first stored record. With no stored
        // record, the in-memory cart stays as it is.
        myCartRealmRepository?.first()?.also {
            myCartManager.setCart(it.productModels)
        }
    }

    override fun storeCart() {
        if (myCartRealmRepository == null) {
            myCartRealmRepository = ProductCartRealmRepository().also { this.addCloseable(it) }
        }
        // Snapshots the manager's current cart into a new storage model and adds it through the
        // repository.
        val cartStorageModel = ProductCartStorageModel()
        cartStorageModel.productModels = myCartManager.cart()
        myCartRealmRepository?.add(cartStorageModel)
    }
}

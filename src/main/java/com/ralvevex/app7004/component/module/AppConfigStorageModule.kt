/*
 * Keeps the app's remote configuration in SharedPreferences as one JSON string per key and serves
 * it back as lazily decoded properties. Dagger provides a single AppConfigStorage whose store()
 * writes every part of an AppConfig with Gson, hands the currencies to CurrenciesManager and then
 * resets all cached properties. Each property is decoded from its key on first read after a reset,
 * so reads between resets come from the cache. Callers should check isValid() before reading the
 * non-null properties, which throw when their key was never written.
 */
package com.ralvevex.app7004.component.module

import android.content.SharedPreferences
import com.ralvevex.app7004.component.AppConfigStorage
import com.ralvevex.app7004.model.about.SocialLink
import com.ralvevex.app7004.model.about.TermsOfUse
import com.ralvevex.app7004.model.about.shopschedule.ShopSchedule
import com.ralvevex.app7004.model.settings.AppPopup
import com.ralvevex.app7004.model.settings.AppSettings
import com.ralvevex.app7004.model.settings.BookingConfig
import com.ralvevex.app7004.model.settings.Currency
import com.ralvevex.app7004.model.settings.appbrand.AppBrand
import com.ralvevex.app7004.model.settings.appconfig.AppConfig
import com.ralvevex.app7004.model.settings.appstyle.AppStyle
import com.ralvevex.app7004.model.settings.appstyle.TimeFormat
import com.ralvevex.app7004.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app7004.model.tool.CurrenciesManager
import com.ralvevex.app7004.util.ListParameterizedType
import com.ralvevex.app7004.util.ResettableLazyManager
import com.ralvevex.app7004.util.resettableLazy
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal class AppConfigStorageModule {

    /**
     * Preference keys, one per stored part. Each constant is used both by store() and by the
     * matching property, so renaming one orphans the data already saved under the old key.
     */
    companion object {
        private const val DELIVERY_PROVIDERS_PREF = "DELIVERY_PROVIDERS_PREF"
        private const val APP_POPUPS_PREF = "APP_POPUPS_PREF"
        private const val SOCIAL_LINKS_PREF = "SOCIAL_LINKS_PREF"
        private const val APP_BRAND_PREF = "APP_BRAND_PREF"
        private const val APP_SETTINGS_PREF = "APP_SETTINGS_PREF"
        private const val APP_STYLE_PREF = "APP_STYLE_PREF"
        private const val AUTH_POPUP_PREF = "AUTH_POPUP_PREF"
        private const val KRAMER_APP_PREF = "KRAMER_APP_PREF"
        private const val PRIVATE_APP_PREF = "PRIVATE_APP_PREF"
        private const val APP_CURRENCIES_PREF = "APP_CURRENCIES_PREF"
        private const val TERMS_OF_USE_FILE_NAME_PREF = "TERMS_OF_USE_FILE_NAME_PREF"
        private const val TERMS_OF_USE_PREF = "TERMS_OF_USE_PREF"
        private const val BOOKING_CONFIG_PREF = "BOOKING_CONFIG_PREF"
        private const val SHOP_SCHEDULE_PREF = "SHOP_SCHEDULE_PREF"
        private const val TIME_OFFSET_PREF = "TIME_OFFSET_PREF"
        private const val TIME_FORMAT_PREF = "TIME_FORMAT_PREF"
    }

    /**
     * Singleton scope matters because the cached properties and their manager live inside this one
     * object; a second instance would hold its own separate cache.
     */
    @Provides @Singleton
    internal fun provideAppConfigStorage(sharedPreferences: SharedPreferences,
                                         gson: Gson,
                                         currenciesManager: CurrenciesManager): AppConfigStorage {
        return object : AppConfigStorage {

            /**
             * Every delegate below registers with this one manager, so a single reset() call
             * covers all properties at once.
             */
            private val resettableLazyManager = ResettableLazyManager()

            /**
             * The `!!` throws NullPointerException when the key is absent, for example before the
             * first store(), since restoreJsonObject then decodes null.
             */
            override val termsOfUserFileName: String by resettableLazy(resettableLazyManager) {
                restoreJsonObject(TERMS_OF_USE_FILE_NAME_PREF, String::class.java)!!
            }

            /**
             * Never null: a missing key reads as "", which decodes to null, so the addAll is
             * skipped and an empty list is returned. The list is a fresh copy, and edits to it are
             * not persisted; only store() writes.
             */
            override val deliveryProviders: MutableList<DeliveryProvider> by resettableLazy(resettableLazyManager) {
                mutableListOf<DeliveryProvider>().apply {
                    restoreJsonList(DELIVERY_PROVIDERS_PREF, DeliveryProvider::class.java)?.apply { addAll(this) }
                }
            }

            override val appPopups: MutableList<AppPopup> by resettableLazy(resettableLazyManager) {
                mutableListOf<AppPopup>().apply {
                    restoreJsonList(APP_POPUPS_PREF, AppPopup::class.java)?.apply { addAll(this) }
                }
            }

            override val socialLinks: MutableList<SocialLink> by resettableLazy(resettableLazyManager) {
                mutableListOf<SocialLink>().apply {
                    restoreJsonList(SOCIAL_LINKS_PREF, SocialLink::class.java)?.apply { addAll(this) }
                }
            }

            override val availableCurrencies: MutableList<Currency> by resettableLazy(resettableLazyManager) {
                mutableListOf<Currency>().apply {
                    restoreJsonList(APP_CURRENCIES_PREF, Currency::class.java)?.apply { addAll(this) }
                }
            }

            /**
             * Nullable, unlike the other objects, so a missing schedule yields null instead of
             * throwing.
             */
            override val shopSchedule: ShopSchedule? by resettableLazy(resettableLazyManager) {
                restoreJsonObject(SHOP_SCHEDULE_PREF, ShopSchedule::class.java)
            }

            override val appBrand: AppBrand by resettableLazy(resettableLazyManager) {
                restoreJsonObject(APP_BRAND_PREF, AppBrand::class.java)!!
            }

            override val appStyle: AppStyle by resettableLazy(resettableLazyManager) {
                restoreJsonObject(APP_STYLE_PREF, AppStyle::class.java)!!
            }

            override val appSettings: AppSettings by resettableLazy(resettableLazyManager) {
                restoreJsonObject(APP_SETTINGS_PREF, AppSettings::class.java)!!
            }

            override val termsOfUse: TermsOfUse by resettableLazy(resettableLazyManager) {
                restoreJsonObject(TERMS_OF_USE_PREF, TermsOfUse::class.java)!!
            }

            override val bookingConfig: BookingConfig by resettableLazy(resettableLazyManager) {
                restoreJsonObject(BOOKING_CONFIG_PREF, BookingConfig::class.java)!!
            }

            /**
             * A missing key decodes to null and falls back to false; the same holds for the two
             * flags below.
             */
            override val isAuthPopupEnable: Boolean by resettableLazy(resettableLazyManager) {
                restoreJsonObject(AUTH_POPUP_PREF, Boolean::class.java) ?: false
            }

            override val isKramerApp: Boolean by resettableLazy(resettableLazyManager) {
                restoreJsonObject(KRAMER_APP_PREF, Boolean::class.java) ?: false
            }

            override val isPrivateApp: Boolean by resettableLazy(resettableLazyManager) {
                restoreJsonObject(PRIVATE_APP_PREF, Boolean::class.java) ?: false
            }

            /**
             * Holds the same timeOffsetInHours value that store() also places inside ShopSchedule.
             */
            override val timeOffset: Int by resettableLazy(resettableLazyManager) {
                restoreJsonObject(TIME_OFFSET_PREF, Int::class.java)!!
            }

            override val timeFormat: TimeFormat by resettableLazy(resettableLazyManager) {
                restoreJsonObject(TIME_FORMAT_PREF, TimeFormat::class.java)!!
            }

            /**
             * Reads straight from preferences rather than through the cached properties, so it
             * never throws and reflects what is on disk now. Only brand and settings are checked;
             * other non-null properties can still throw if their keys are missing.
             */
            override fun isValid() =
                    restoreJsonObject(APP_BRAND_PREF, AppBrand::class.java) != null &&
                            restoreJsonObject(APP_SETTINGS_PREF, AppSettings::class.java) != null

            /**
             * The order is significant: all keys are written before the reset, so any property
             * decoded afterwards sees the new values. Null fields are serialized by Gson as
             * "null", which reads back as null.
             */
            override fun store(appConfig: AppConfig) {
                storeJsonObject(ShopSchedule(appConfig.timeOffsetInHours, appConfig.dailySchedules), SHOP_SCHEDULE_PREF)
                storeJsonObject(appConfig.deliveryProviders, DELIVERY_PROVIDERS_PREF)
                storeJsonObject(appConfig.currencies, APP_CURRENCIES_PREF)
                storeJsonObject(appConfig.isAuthPopupEnable, AUTH_POPUP_PREF)
                storeJsonObject(appConfig.isKramerApp, KRAMER_APP_PREF)
                storeJsonObject(appConfig.isPrivate, PRIVATE_APP_PREF)
                storeJsonObject(appConfig.appPopups, APP_POPUPS_PREF)
                storeJsonObject(appConfig.brand, APP_BRAND_PREF)
                storeJsonObject(appConfig.appStyle, APP_STYLE_PREF)
                storeJsonObject(appConfig.settings, APP_SETTINGS_PREF)
                storeJsonObject(appConfig.termsOfUseFileName, TERMS_OF_USE_FILE_NAME_PREF)
                storeJsonObject(appConfig.termsOfUse, TERMS_OF_USE_PREF)
                storeJsonObject(appConfig.bookingConfig, BOOKING_CONFIG_PREF)
                storeJsonObject(appConfig.socialLinks, SOCIAL_LINKS_PREF)
                storeJsonObject(appConfig.timeOffsetInHours, TIME_OFFSET_PREF)
                storeJsonObject(appConfig.timeFormat, TIME_FORMAT_PREF)
                // Currencies are stored twice, under APP_CURRENCIES_PREF for availableCurrencies
                // and in CurrenciesManager.
                currenciesManager.store(appConfig.currencies)
                resettableLazyManager.reset()
            }

            /**
             * Drops cached values without writing anything, so the next reads decode whatever
             * preferences currently hold.
             */
            override fun disposeCache() {
                resettableLazyManager.reset()
            }

            private fun storeJsonObject(src: Any?, key: String) {
                val serialized = gson.toJson(src)
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously, so the reads in this object see the value immediately.
                sharedPreferences.edit().putString(key, serialized).apply()
            }

            private fun <T> restoreJsonObject(key: String, classOFT: Class<T>): T? {
                // A missing key yields null, and Gson returns null for null input; that null is
                // what the `!!` and `?:` callers rely on.
                val serialized = sharedPreferences.getString(key, null)
                return gson.fromJson(serialized, classOFT)
            }

            private fun <T> restoreJsonList(key: String, classOFT: Class<T>): List<T>? {
                // Defaults to "" rather than null. Gson also returns null for empty input, so both
                // cases reach the caller as a null list.
                val serialized = sharedPreferences.getString(key, "")
                // The ListParameterizedType tells Gson the element class, so elements decode as
                // classOFT rather than as generic maps.
                return gson.fromJson(serialized, ListParameterizedType(classOFT))
            }
        }
    }

}

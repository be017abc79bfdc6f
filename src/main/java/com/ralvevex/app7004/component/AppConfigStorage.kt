package com.ralvevex.app7004.component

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

/**
 * Holds the app configuration that store() receives and serves it through typed getters. isValid
 * is a property rather than a function, and callers read it before using the getters.
 */
interface AppConfigStorage {
    val isValid: Boolean
    fun store(appConfig: AppConfig)
    fun disposeCache()
    fun getAppSettings(): AppSettings
    fun getAppBrand(): AppBrand
    fun getAppStyle(): AppStyle
    fun getTimeFormat(): TimeFormat
    fun getBookingConfig(): BookingConfig
    fun getTimeOffset(): Int
    fun getTermsOfUse(): TermsOfUse
    fun getTermsOfUserFileName(): String
    /**
     * The shop schedule is the only nullable single-value getter. The list getters return List,
     * never null.
     */
    fun getShopSchedule(): ShopSchedule?
    fun getDeliveryProviders(): List<DeliveryProvider>
    fun getAvailableCurrencies(): List<Currency>
    fun getAppPopups(): List<AppPopup>
    fun isAuthPopupEnable(): Boolean
    fun getSocialLinks(): List<SocialLink>
    fun isPrivateApp(): Boolean
    /**
     * Flags are plain Booleans, so callers cannot tell an unset flag from false.
     */
    fun isKramerApp(): Boolean
}

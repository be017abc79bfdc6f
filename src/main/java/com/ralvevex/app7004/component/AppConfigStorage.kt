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
 * Holds the app configuration that store() receives and serves it through typed properties.
 * Callers check isValid() before reading them.
 */
interface AppConfigStorage {
    fun isValid(): Boolean
    fun store(appConfig: AppConfig)
    fun disposeCache()
    val appSettings: AppSettings
    val appBrand: AppBrand
    val appStyle: AppStyle
    val timeFormat: TimeFormat
    val bookingConfig: BookingConfig
    val timeOffset: Int
    val termsOfUse: TermsOfUse
    val termsOfUserFileName: String
    /**
     * The shop schedule is the only nullable single value. The lists are never null.
     */
    val shopSchedule: ShopSchedule?
    val deliveryProviders: List<DeliveryProvider>
    val availableCurrencies: List<Currency>
    val appPopups: List<AppPopup>
    val isAuthPopupEnable: Boolean
    val socialLinks: List<SocialLink>
    val isPrivateApp: Boolean
    /**
     * Flags are plain Booleans, so callers cannot tell an unset flag from false.
     */
    val isKramerApp: Boolean
}

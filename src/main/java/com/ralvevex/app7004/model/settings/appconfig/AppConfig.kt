/*
 * Holds the whole app configuration from the server, with a default for every part. Only brand and
 * settings are nullable, and the two extension checks report whether each of them is present. The
 * lists default to empty, and the style, time format, terms and booking config get their own
 * default instances.
 */
package com.ralvevex.app7004.model.settings.appconfig

import com.ralvevex.app7004.model.about.DailySchedule
import com.ralvevex.app7004.model.about.SocialLink
import com.ralvevex.app7004.model.about.TermsOfUse
import com.ralvevex.app7004.model.settings.AppPopup
import com.ralvevex.app7004.model.settings.AppSettings
import com.ralvevex.app7004.model.settings.BookingConfig
import com.ralvevex.app7004.model.settings.Currency
import com.ralvevex.app7004.model.settings.appbrand.AppBrand
import com.ralvevex.app7004.model.settings.appstyle.AppStyle
import com.ralvevex.app7004.model.settings.appstyle.TimeFormat
import com.ralvevex.app7004.model.settings.deliveryprovider.DeliveryProvider

/**
 * Everything GET Application/AppConfigV2/{appId} returns; AppConfigStorage keeps it in parts.
 */
data class AppConfig(
    val brand: AppBrand? = null,
    val settings: AppSettings? = null,
    val appStyle: AppStyle = AppStyle(),
    val timeFormat: TimeFormat = TimeFormat.TWENTY_FOUR_HOURS,
    val timeOffsetInHours: Int = 0,
    val dailySchedules: List<DailySchedule> = emptyList(),
    val deliveryProviders: List<DeliveryProvider> = emptyList(),
    val currencies: List<Currency> = emptyList(),
    val appPopups: List<AppPopup> = emptyList(),
    val socialLinks: List<SocialLink> = emptyList(),
    val termsOfUseFileName: String = "",
    val termsOfUse: TermsOfUse = TermsOfUse(),
    val bookingConfig: BookingConfig = BookingConfig(),
    val isAuthPopupEnable: Boolean = false,
    val isKramerApp: Boolean = false,
    val isPrivate: Boolean = false
)

/**
 * False when the response had no brand, so there is no logo or watermark name to look up.
 */
fun AppConfig.isBrandValid() = brand != null

/**
 * False when settings are missing, which leaves no feature switches to read.
 */
fun AppConfig.isSettingsValid() = settings != null

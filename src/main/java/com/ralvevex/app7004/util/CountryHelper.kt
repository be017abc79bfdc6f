package com.ralvevex.app7004.util

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * Every ISO country as code -> name (names in the device language), ordered by name.
 */
fun getCountries(): Map<String, String> = Locale.getISOCountries()
        .associateWith { Locale("", it).displayCountry }
        .entries.sortedBy { it.value }
        .associateTo(LinkedHashMap()) { it.key to it.value }

/**
 * The ISO code of the country with this name, or "" when no country has it.
 */
fun getCountryCode(countryName: String?): String =
        getCountries().entries.firstOrNull { it.value.equals(countryName, true) }?.key ?: ""

/**
 * The name of the country with this ISO code, or null for a null, empty or unknown code.
 */
fun getCountryName(countryCode: String?): String? =
        countryCode?.takeIf { it.isNotEmpty() }?.let { getCountries()[it.uppercase(Locale.ROOT)] }

@JvmName("countryNameOf")
fun String?.getCountryName(): String? = getCountryName(this)

/**
 * The ISO code of the country the user is in: the SIM's, else the network's, else the device
 * locale's.
 */
fun Context.getUserCountry(): String {
    val telephony = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    val fromPhone = telephony?.simCountryIso?.takeIf { it.isNotEmpty() }
            ?: telephony?.networkCountryIso?.takeIf { it.isNotEmpty() }
    return (fromPhone ?: Locale.getDefault().country).uppercase(Locale.ROOT)
}

/*
 * Holds what the about screen shows of the business: its profile, contact details, locations,
 * weekly hours and social links. The file also has the PhoneNumber wrapper and a shortcut to the
 * terms link text. Lists default to empty, and optional images and terms default to null.
 */
package com.ralvevex.app7004.model.about.appdetailsmodel

import com.ralvevex.app7004.model.Location
import com.ralvevex.app7004.model.about.DailySchedule
import com.ralvevex.app7004.model.about.SocialLink
import com.ralvevex.app7004.model.about.TermsOfUse

/**
 * The business details shown on the about screen.
 */
data class AppDetailsModel(
    val name: String = "",
    val description: String? = null,
    val imageName: String? = null,
    val imageIconName: String? = null,
    val coverPhoto: String? = null,
    val email: String = "",
    val phoneNumbers: List<PhoneNumber> = emptyList(),
    val locations: List<Location> = emptyList(),
    val dailySchedules: List<DailySchedule> = emptyList(),
    val timeOffsetInHours: Int = 0,
    val socialLinks: List<SocialLink> = emptyList(),
    val termsOfUse: TermsOfUse? = null
)

/**
 * One phone number, wrapped in its own object inside the list.
 */
data class PhoneNumber(val phoneNumber: String = "")

/**
 * Null when the business has no terms of use; otherwise the link text, which may be empty.
 */
fun AppDetailsModel.termsOfUseText(): String? = termsOfUse?.text

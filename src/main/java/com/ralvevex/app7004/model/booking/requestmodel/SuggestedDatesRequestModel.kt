package com.ralvevex.app7004.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * Asks for recommended dates of the month of date.
 */
data class SuggestedDatesRequestModel(
    val additionalServiceIds: List<Int>,
    val date: LocalDateTime,
    val isGroupAppointment: Boolean
)

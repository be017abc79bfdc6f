package com.ralvevex.app7004.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * Asks for the free slots from startDate to endDate.
 */
data class CalendarRequestModel(
    val startDate: LocalDateTime,
    val endDate: LocalDateTime,
    val additionalServiceIds: List<Int>,
    val isGroupAppointment: Boolean
)

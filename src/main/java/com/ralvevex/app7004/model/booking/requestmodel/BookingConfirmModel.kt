package com.ralvevex.app7004.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * One booked service; no staffId lets the business choose.
 */
data class BookingConfirmModel(
    val serviceId: Int,
    val staffId: Int?,
    val startDate: LocalDateTime
)

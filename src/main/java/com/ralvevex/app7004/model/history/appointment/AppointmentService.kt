/*
 * Each booked service has its own start and end time and its own AppointmentPrice. Unset times
 * default to LocalDateTime(0), the epoch instant in the default time zone.
 */
package com.ralvevex.app7004.model.history.appointment

import com.ralvevex.app7004.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * A booked service of an appointment; duration in minutes.
 */
data class AppointmentService(
    var name: String? = null,
    var duration: Int = 0,
    var price: AppointmentPrice = AppointmentPrice(),
    var startDate: LocalDateTime = LocalDateTime(0),
    var endDate: LocalDateTime = LocalDateTime(0)
) {
    /**
     * The price of this one service: value defaults to 0.0 and currency to an empty Currency().
     */
    data class AppointmentPrice(var value: Double = 0.0, var currency: Currency = Currency())
}

package com.ralvevex.app7004.model.history.appointment.appointmentmodel

import com.ralvevex.app7004.model.history.appointment.AppointmentService
import com.ralvevex.app7004.model.history.appointment.AppointmentStaff
import com.ralvevex.app7004.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * A booking of the user: bookingInfoId opens its details, referenceNumber declines it. Prices are
 * in currency; duration is the total in minutes.
 */
data class AppointmentModel(
    var bookingInfoId: Int = 0,
    var bookingId: Int = 0,
    var referenceNumber: String = "",
    var bookingDate: LocalDateTime = LocalDateTime(0),
    var status: AppointmentStatus = AppointmentStatus.BOOKED,
    var isAbleToCancel: Boolean = false,
    var currency: Currency = Currency(),
    var price: Double = 0.0,
    var deposit: Double = 0.0,
    var discount: Double = 0.0,
    var duration: Int = 0,
    var appointmentServices: List<AppointmentService>? = null,
    var appointmentStaffs: List<AppointmentStaff>? = null
)

/**
 * After a decline the appointment can't be declined again.
 */
fun AppointmentModel.setStatusCancelled() {
    status = AppointmentStatus.CANCELED
    isAbleToCancel = false
}

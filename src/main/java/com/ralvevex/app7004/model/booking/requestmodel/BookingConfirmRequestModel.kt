/*
 * The whole booking request: one BookingConfirmModel per booked service plus the payment choice.
 * The comment and the coupon code may be null.
 */
package com.ralvevex.app7004.model.booking.requestmodel

import com.ralvevex.app7004.model.booking.AppointmentType
import com.ralvevex.app7004.model.booking.payment.BookingPaymentInfo

data class BookingConfirmRequestModel(
    val appointmentType: AppointmentType,
    val comment: String?,
    val couponCode: String?,
    val paymentInfo: BookingPaymentInfo,
    val bookings: List<BookingConfirmModel>
)

package com.ralvevex.app7004.model.booking.payment

/**
 * How a booking is paid: in full or the deposit only (isFull false), and by which provider.
 */
data class BookingPaymentInfo(
    val paymentType: PaymentType,
    val currencyId: Int,
    val isFull: Boolean,
    val paymentProvider: Int
)

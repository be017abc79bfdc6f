package com.ralvevex.app7004.model.booking

import com.ralvevex.app7004.model.shop.purchase.PurchaseResponse
import org.joda.time.LocalDateTime

/**
 * The answer to a booking: the booked slots (for the device calendar) and, for an online payment,
 * where to pay.
 */
data class BookingConfirmResponse(
    var bookingConfirmInfo: List<BookingConfirmInfo> = emptyList(),
    var purchaseResponse: PurchaseResponse? = null
) {
    data class BookingConfirmInfo(
        var title: String? = null,
        var referenceNumber: String? = null,
        var startDate: LocalDateTime = LocalDateTime(0),
        var endDate: LocalDateTime = LocalDateTime(0)
    )
}

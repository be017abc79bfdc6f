/*
 * How a booking is paid; Gson maps it to "0" and "1".
 */
package com.ralvevex.app7004.model.booking.payment

import com.google.gson.annotations.SerializedName

enum class PaymentType {
    @SerializedName("0") CREDIT_CARD,
    @SerializedName("1") CASH
}

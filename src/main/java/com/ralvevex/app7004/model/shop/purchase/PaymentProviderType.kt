package com.ralvevex.app7004.model.shop.purchase

import com.google.gson.annotations.SerializedName

/**
 * The online payment system; travels as its numeric code.
 */
enum class PaymentProviderType(private val code: Int) {
    @SerializedName("0") VISA(0),
    @SerializedName("1") CREDIT_GUARD(1),
    @SerializedName("2") PAY_PAL(2),
    @SerializedName("3") LIQ_PAY(3),
    @SerializedName("4") NONE(4);

    fun value(): Int = code
}

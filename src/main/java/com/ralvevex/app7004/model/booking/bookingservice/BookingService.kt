package com.ralvevex.app7004.model.booking.bookingservice

import android.os.Parcelable
import com.ralvevex.app7004.model.booking.AdditionalService
import com.ralvevex.app7004.model.shop.coupon.Discount
import com.ralvevex.app7004.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A bookable service; duration in minutes, prices and deposits per currency. couponDiscounts is
 * what an applied coupon takes off, per currency.
 */
@Parcelize
data class BookingService(
    var id: Int = 0,
    var title: String = "",
    var description: String = "",
    var image: String? = null,
    var duration: Int = 0,
    var isGroupAppointment: Boolean = false,
    var prices: List<Price> = emptyList(),
    var deposits: List<Price> = emptyList(),
    var additionalServices: List<AdditionalService> = emptyList(),
    var couponDiscounts: List<Discount>? = null
) : Parcelable

private fun BookingService.discountFor(currencyId: Int): Double =
    couponDiscounts?.firstOrNull { it.currencyId == currencyId }?.value ?: 0.0

fun BookingService.isDiscounted(): Boolean = prices.any { discountFor(it.currencyId) > 0 }

/**
 * Each price less its coupon discount, never below 0.
 */
fun BookingService.calculateFinalPrices(): List<Price> =
    prices.map { Price((it.value - discountFor(it.currencyId)).coerceAtLeast(0.0), it.currencyId) }

/**
 * Currency id to percent taken off, e.g. 30.0 off 200.0 gives 15.0.
 */
fun BookingService.calculateDiscountPercent(): Map<Int, Double> =
    prices.associate { price ->
        val final = (price.value - discountFor(price.currencyId)).coerceAtLeast(0.0)
        price.currencyId to if (price.value > 0) (price.value - final) * 100 / price.value else 0.0
    }

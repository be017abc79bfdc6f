package com.ralvevex.app7004.model.settings.deliveryprovider

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * A shipping option with its prices per currency. With isMinimumPriceEnabled, orders from
 * minPriceForFreeShipping on ship free.
 */
@Parcelize
data class DeliveryProvider(
    val id: Int = 0,
    val name: String = "",
    val isMinimumPriceEnabled: Boolean = false,
    val prices: List<DeliveryPrice> = emptyList()
) : Parcelable

@Parcelize
data class DeliveryPrice(
    val currencyId: Int = 0,
    val shippingPrice: Double = 0.0,
    val minPriceForFreeShipping: Double = 0.0
) : Parcelable

/**
 * 0 when the provider has no price in this currency.
 */
fun DeliveryProvider.shippingPrice(currencyId: Int) =
    prices.firstOrNull { it.currencyId == currencyId }?.shippingPrice ?: 0.0

fun DeliveryProvider.minPriceForFreeShipping(currencyId: Int) =
    prices.firstOrNull { it.currencyId == currencyId }?.minPriceForFreeShipping ?: 0.0

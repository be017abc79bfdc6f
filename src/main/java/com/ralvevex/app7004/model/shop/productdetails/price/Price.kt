package com.ralvevex.app7004.model.shop.productdetails.price

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A price in one currency. isFree marks a component price that currently counts as free.
 */
@Parcelize
data class Price(
    var value: Double = 0.0,
    var currencyId: Int = 0,
    var isFree: Boolean = false
) : Parcelable

/**
 * The value in this currency, 0 when the list has no price in it.
 */
fun List<Price>.valueFor(currencyId: Int): Double = firstOrNull { it.currencyId == currencyId }?.value ?: 0.0

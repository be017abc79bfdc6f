package com.ralvevex.app7004.model.shop.coupon

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A fixed amount off in one currency.
 */
@Parcelize
data class Discount(
    var currencyId: Int = 0,
    var value: Double = 0.0
) : Parcelable

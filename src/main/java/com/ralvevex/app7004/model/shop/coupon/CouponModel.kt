package com.ralvevex.app7004.model.shop.coupon

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * What a coupon gives to the products or services it applies to (applicantIds): a percent off
 * when percentDiscountAmount is set, else a fixed amount per currency (discounts); or, by type,
 * free shipping.
 */
@Parcelize
data class CouponModel(
    var code: String? = null,
    var type: CouponType = CouponType.DISCOUNT,
    var applicantIds: List<Int> = emptyList(),
    var percentDiscountAmount: Int? = null,
    var discounts: List<Discount> = emptyList()
) : Parcelable

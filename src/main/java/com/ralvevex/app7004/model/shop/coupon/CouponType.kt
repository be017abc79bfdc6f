/*
 * Coupon kinds as Gson reads them from the JSON values 0 and 1.
 */
package com.ralvevex.app7004.model.shop.coupon

import com.google.gson.annotations.SerializedName

enum class CouponType {
    @SerializedName("0") DISCOUNT,
    @SerializedName("1") FREE_SHIPPING
}

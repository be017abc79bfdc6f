package com.ralvevex.app7004.model.shop.purchase.purchasedelivery

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Who receives the order.
 */
@Parcelize
data class DeliveryInfo(
    var firstName: String? = null,
    var lastName: String? = null,
    var phone: String? = null,
    var email: String? = null
) : Parcelable

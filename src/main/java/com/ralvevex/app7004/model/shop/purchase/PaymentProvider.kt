package com.ralvevex.app7004.model.shop.purchase

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * An online payment system the business accepts, as offered to the user.
 */
@Parcelize
data class PaymentProvider(
    var name: String = "",
    var type: PaymentProviderType = PaymentProviderType.NONE
) : Parcelable

package com.ralvevex.app7004.model.shop.purchase

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The server's answer to an order or booking: with a redirectUrl (or parameters) the payment
 * continues on the provider's page.
 */
@Parcelize
data class PurchaseResponse(
    var redirectUrl: String? = null,
    var parameters: String? = null,
    var paymentProviderType: PaymentProviderType = PaymentProviderType.NONE
) : Parcelable

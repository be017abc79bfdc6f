package com.ralvevex.app7004.model.shop.purchase.purchasedelivery

import android.os.Parcelable
import com.ralvevex.app7004.model.account.AccountAddress
import kotlinx.android.parcel.Parcelize

/**
 * How an order reaches the buyer; address and shipmentProviderId only for DELIVERY.
 */
@Parcelize
data class PurchaseDelivery(
    var deliveryType: DeliveryType = DeliveryType.NOT_SELECTED,
    var address: AccountAddress? = null,
    var shipmentProviderId: Int? = null,
    var deliveryInfo: DeliveryInfo? = null
) : Parcelable

/*
 * Delivery choice, which Gson writes as -1, 0 or 1; NOT_SELECTED is -1.
 */
package com.ralvevex.app7004.model.shop.purchase.purchasedelivery

import com.google.gson.annotations.SerializedName

enum class DeliveryType {
    @SerializedName("-1") NOT_SELECTED,
    @SerializedName("0") PICK_FROM_STORE,
    @SerializedName("1") DELIVERY
}

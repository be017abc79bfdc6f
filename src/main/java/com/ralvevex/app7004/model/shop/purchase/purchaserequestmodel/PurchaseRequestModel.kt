/*
 * Holds the order request that Gson writes under the JSON keys in @SerializedName; only products
 * uses a different key, orderProducts.
 */
package com.ralvevex.app7004.model.shop.purchase.purchaserequestmodel

import android.os.Parcelable

import com.ralvevex.app7004.model.shop.purchase.PurchaseProduct
import com.ralvevex.app7004.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so any new field must
 * itself be parcelable.
 */
@Parcelize
data class PurchaseRequestModel(
    @SerializedName("createAsNewClient") var createAsNewClient: Boolean = false,
    @SerializedName("orderProducts") var products: ArrayList<PurchaseProduct> = ArrayList(),
    @SerializedName("paymentType") var paymentType: Int = 0,
    @SerializedName("delivery") var delivery: PurchaseDelivery? = null,
    @SerializedName("comment") var comment: String? = null,
    @SerializedName("couponCode") var couponCode: String? = null,
    @SerializedName("paymentProvider") var paymentProvider: Int = 0
) : Parcelable

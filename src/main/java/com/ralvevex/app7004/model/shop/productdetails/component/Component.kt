package com.ralvevex.app7004.model.shop.productdetails.component

import android.os.Parcelable
import com.ralvevex.app7004.model.Priceable
import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.model.shop.productdetails.price.Price
import com.ralvevex.app7004.model.shop.productdetails.price.valueFor
import kotlinx.android.parcel.Parcelize

/**
 * An ingredient or add-on the user picks for a product. Picks that fall within the product's
 * free allowance count in selectedFreeCount, paid ones in selectedNotFreeCount. componentQuantity
 * caps how many can be picked (null: no cap). Whether a pick is free now is kept per currency in
 * Price.isFree.
 */
@Parcelize
data class Component(
    var id: Int = 0,
    var productId: Int = 0,
    var productName: String? = null,
    var prices: List<Price> = emptyList(),
    var files: List<GeekFile> = emptyList(),
    var componentQuantity: Int? = null,
    var selectedFreeCount: Int = 0,
    var selectedNotFreeCount: Int = 0
) : Parcelable, Priceable {

    override fun price(currencyId: Int): Double = prices.valueFor(currencyId)
}

/**
 * Whether picks of this component are currently free in this currency.
 */
fun Component.isFree(currencyId: Int): Boolean = prices.firstOrNull { it.currencyId == currencyId }?.isFree ?: false

fun Component.setIsFree(isFree: Boolean, currencyId: Int) {
    prices.filter { it.currencyId == currencyId }.forEach { it.isFree = isFree }
}

/**
 * What the screen shows as free: free picks now, or a component that costs nothing.
 */
fun Component.freeStatus(currencyId: Int): Boolean = isFree(currencyId) || price(currencyId) == 0.0

fun Component.totalQuantity(): Int = selectedFreeCount + selectedNotFreeCount

fun Component.productPicture(): String? = files.firstOrNull()?.imageName

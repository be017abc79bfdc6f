package com.ralvevex.app7004.model.shop.productdetails.dimension

import android.os.Parcelable
import com.ralvevex.app7004.model.Priceable
import com.ralvevex.app7004.model.shop.Discountable
import com.ralvevex.app7004.model.shop.productdetails.option.Option
import com.ralvevex.app7004.model.shop.productdetails.price.Price
import com.ralvevex.app7004.model.shop.productdetails.price.valueFor
import kotlinx.android.parcel.Parcelize

/**
 * One variant of a product (e.g. size M, colour red) with its own prices, percent discount and
 * stock. quantity is the stock (null: not counted); quantityInCart how many of it the cart holds.
 */
@Parcelize
data class Dimension(
    var id: Int = 0,
    var prices: List<Price> = emptyList(),
    var discount: Double = 0.0,
    var isDiscounted: Boolean = false,
    var options: List<Option> = emptyList(),
    var quantity: Int? = null,
    var quantityInCart: Int = 0
) : Parcelable, Priceable, Discountable {

    override fun price(currencyId: Int): Double = prices.valueFor(currencyId)

    override fun isDiscount(): Boolean = isDiscounted && discount > 0

    override fun discountedPrice(currencyId: Int): Double =
        if (isDiscount()) price(currencyId) * (100 - discount) / 100 else price(currencyId)
}

/**
 * Out of stock when a counted stock is used up by what the cart already holds.
 */
fun Dimension.isOutOfStock(): Boolean = quantity?.let { it <= quantityInCart } ?: false

package com.ralvevex.app7004.model.shop.productdetails.baseproductmodel

import com.ralvevex.app7004.model.Priceable
import com.ralvevex.app7004.model.shop.Discountable
import com.ralvevex.app7004.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app7004.model.shop.productdetails.price.Price
import com.ralvevex.app7004.model.shop.productdetails.price.valueFor

/**
 * What products and proposed products share: prices per currency, a percent discount and the
 * optional dimensions (variants), each with its own price.
 */
abstract class BaseProductModel : Priceable, Discountable {
    abstract var prices: List<Price>
    /**
     * Percent, e.g. 15.0 for 15% off.
     */
    abstract var discount: Double
    abstract var isDiscounted: Boolean
    abstract var dimensions: List<Dimension>?
    abstract var pickedDimension: Dimension?

    val hasAnyDimension: Boolean
        get() = !dimensions.isNullOrEmpty()

    override fun price(currencyId: Int): Double = prices.valueFor(currencyId)

    override fun isDiscount(): Boolean = isDiscounted && discount > 0

    override fun discountedPrice(currencyId: Int): Double =
        if (isDiscount()) price(currencyId) * (100 - discount) / 100 else price(currencyId)
}

/**
 * The dimension with the lowest final (discounted) price in this currency; null without
 * dimensions.
 */
fun lowestPriceDimension(product: BaseProductModel, currencyId: Int): Dimension? =
    product.dimensions?.minByOrNull { it.discountedPrice(currencyId) }

/**
 * True when all dimensions cost the same in this currency (also with none or one).
 */
fun isDimensionPriceSame(product: BaseProductModel, currencyId: Int): Boolean =
    product.dimensions.orEmpty().map { it.discountedPrice(currencyId) }.distinct().size <= 1

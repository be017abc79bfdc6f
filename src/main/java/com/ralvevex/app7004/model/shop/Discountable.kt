package com.ralvevex.app7004.model.shop

/**
 * A priced item that may carry a percent discount.
 */
interface Discountable {
    fun isDiscount(): Boolean
    fun discountedPrice(currencyId: Int): Double
}

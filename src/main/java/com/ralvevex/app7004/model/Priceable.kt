package com.ralvevex.app7004.model

/**
 * Anything with a price per currency.
 */
interface Priceable {
    fun price(currencyId: Int): Double
}

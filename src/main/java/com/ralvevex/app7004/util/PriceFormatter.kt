package com.ralvevex.app7004.util

import com.ralvevex.app7004.model.Priceable
import com.ralvevex.app7004.model.settings.Currency
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

private val WHOLE_PRICE = DecimalFormat("#,##0", DecimalFormatSymbols(Locale.US))
private val FRACTION_PRICE = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.US))

/**
 * The currency's native symbol followed by the amount: whole amounts without decimals, others with
 * two, e.g. 20.0 gives "$20", 9.5 gives "$9.50" and 1234.567 gives "$1,234.57".
 */
fun formatPrice(currency: Currency, price: Double): String {
    val format = if (price % 1.0 == 0.0) WHOLE_PRICE else FRACTION_PRICE
    return currency.symbolNative + format.format(price)
}

/**
 * Price of a product, dimension or component in the given currency.
 */
fun formatPrice(currency: Currency, priceable: Priceable): String = formatPrice(currency, priceable.price(currency.id))

/**
 * The amount taken off, as "- $5".
 */
fun formatDiscountedPrice(currency: Currency, discount: Double): String = "- " + formatPrice(currency, discount)

package com.ralvevex.app7004.util

import android.content.Context
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.settings.Currency
import com.ralvevex.app7004.model.shop.productdetails.price.Price

private const val MINUTES_IN_HOUR = 60

/**
 * A duration in minutes as "45 min", "1 h" or "1 h 30 min".
 */
fun getBookingServiceDuration(context: Context, durationMinutes: Int): String {
    val hours = durationMinutes / MINUTES_IN_HOUR
    val minutes = durationMinutes % MINUTES_IN_HOUR
    val hoursText = if (hours > 0) "$hours ${context.getString(R.string.HOUR_SHORT)}" else ""
    val minutesText = if (minutes > 0 || hours == 0) "$minutes ${context.getString(R.string.MIN)}" else ""
    return listOf(hoursText, minutesText).filter { it.isNotEmpty() }.joinToString(" ")
}

/**
 * The price for the given currency, formatted as formatPrice does, or "" when the list has none
 * in that currency.
 */
fun getBookingServiceFormattedPrice(currency: Currency, prices: List<Price>): String =
        prices.firstOrNull { it.currencyId == currency.id }?.let { formatPrice(currency, it.value) } ?: ""

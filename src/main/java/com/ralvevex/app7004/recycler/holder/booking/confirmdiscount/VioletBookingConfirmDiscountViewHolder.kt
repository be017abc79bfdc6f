/*
 * Binds a discount line for a booked service. It shows the title and the amount saved in the
 * menu's current currency, which is the base price minus the final price from
 * calculateFinalPrices.
 */
package com.ralvevex.app7004.recycler.holder.booking.confirmdiscount

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app7004.util.extension.android.view

class VioletBookingConfirmDiscountViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {
    
    protected val nameView: TextView by view(R.id.name)
    protected val discountView: TextView by view(R.id.discount)
    
    fun bind(bookingService: BookingService) {
        nameView.text = bookingService.title
        val currency = menuController.currency
        // Each service must carry a price in the current currency, both here and among the final
        // prices on the next line; otherwise first throws NoSuchElementException.
        val price = bookingService.prices.first { it.currencyId == currency.id }.value
        val finalPrice = bookingService.calculateFinalPrices().first { it.currencyId == currency.id }.value
        // For a price of 50 and a final price of 40, the text is "- ", then the currency symbol,
        // then the difference 10 as printed by its numeric type.
        val discount = "- " + currency.symbolNative + (price - finalPrice)
        discountView.text = discount
    }
}

/*
 * Binds a service row on the booking confirmation in the main style. The base class sets the time
 * range first, then this class fills the name with the duration, the date, the final price and a
 * struck-through original price. Both prices are formatted for the menu controller's current
 * currency, taken from calculateFinalPrices and from the service's own prices.
 */
package com.ralvevex.app7004.recycler.holder.booking.confirmservice

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app7004.model.booking.bookingservice.isDiscounted
import com.ralvevex.app7004.util.getBookingComfirmServiceDate
import com.ralvevex.app7004.util.getBookingServiceDuration
import com.ralvevex.app7004.util.getBookingServiceFormattedPrice
import com.ralvevex.app7004.util.extension.currentCurrency
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view

import org.joda.time.LocalDateTime

abstract class MainStylesBookingConfirmServiceViewHolder(root: View, menuController: MenuController)
    : BaseBookingConfirmServiceViewHolder(root, menuController) {
    
    private val oldPrice: TextView by view(R.id.old_price)
    
    init {
        // The strike-through is set once at construction and persists while the holder is reused,
        // so bind never has to apply it again.
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
    
    override fun bind(service: BookingService, startDate: LocalDateTime) {
        // This must run first so the base class fills the time view.
        super.bind(service, startDate)
        val duration = getBookingServiceDuration(root.context, service.duration)
        // The name reads as the title and the formatted duration joined by a comma.
        nameView.text = "${service.title}, $duration"
        dateView.text = getBookingComfirmServiceDate(startDate)
        priceView.text = getBookingServiceFormattedPrice(menuController.currentCurrency(), service.calculateFinalPrices())
        // The original price is visible only for discounted services, but its text is refreshed on
        // every bind.
        oldPrice.setVisible(service.isDiscounted())
        oldPrice.text = getBookingServiceFormattedPrice(menuController.currentCurrency(), service.prices)
    }
}

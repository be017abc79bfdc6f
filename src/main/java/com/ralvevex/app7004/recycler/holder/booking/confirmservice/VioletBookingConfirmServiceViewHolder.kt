/*
 * Binds a service row on the booking confirmation in the Violet style. After the base class fills
 * the time range, it shows the plain title, a dot-style date, and one line that combines the
 * duration with the final price. Unlike the main style, it has no struck-through original price.
 */
package com.ralvevex.app7004.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app7004.util.getBookingServiceDuration
import com.ralvevex.app7004.util.getBookingServiceFormattedPrice
import com.ralvevex.app7004.util.getDotDate
import com.ralvevex.app7004.util.extension.currentCurrency

import org.joda.time.LocalDateTime

class VioletBookingConfirmServiceViewHolder(root: View, menuController: MenuController) : BaseBookingConfirmServiceViewHolder(root, menuController) {
    
    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)
        nameView.text = service.title
        dateView.text = startDate.getDotDate()
        
        val duration = getBookingServiceDuration(root.context, service.duration)
        val priceStr = getBookingServiceFormattedPrice(menuController.currentCurrency(), service.calculateFinalPrices())
        
        // An empty formatted price leaves only the duration; otherwise the duration and the price
        // are joined by a slash.
        priceView.text = if (priceStr.isNotEmpty()) "$duration/$priceStr" else duration
    }
}

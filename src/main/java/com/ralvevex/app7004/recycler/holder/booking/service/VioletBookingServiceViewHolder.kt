/*
 * Renders one booking service card that puts duration and price into two separate views. Both
 * strings are read from the base holder after super.bind. This class does not use isSelected
 * itself.
 */
package com.ralvevex.app7004.recycler.holder.booking.service

import android.view.View
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.bookingservice.BookingService

class VioletBookingServiceViewHolder(
        root: View,
        menuController: MenuController
) : BaseBookingServiceViewHolder(root, menuController) {

    private val durationView: TextView = root.findViewById(R.id.booking_service_duration)
    private val priceView: TextView = root.findViewById(R.id.booking_service_price)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)

        durationView.text = formattedDuration
        priceView.text = formattedPrice
    }
}

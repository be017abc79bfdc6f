/*
 * Renders one booking service card with a single price-and-duration line, plus a card stroke that
 * is shown only for the selected service.
 */
package com.ralvevex.app7004.recycler.holder.booking.service

import android.view.View
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.android.setVisible

class SubstanceBookingServiceViewHolder(
        root: View,
        menuController: MenuController
) : BaseBookingServiceViewHolder(root, menuController) {

    private val timePriceView: TextView by view(R.id.booking_service_time_price)
    private val stroke: View by view(R.id.card_stroke)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)
        timePriceView.text = if (formattedPrice.isNotEmpty()) getPriceDurationString() else formattedDuration
        stroke.setVisible(isSelected)
    }

    /**
     * Price comes first and duration second, joined by a comma: price "P" and duration "D" give
     * "P, D". It is used only when the price is non-empty; otherwise the duration stands alone.
     */
    private fun getPriceDurationString() = "$formattedPrice, $formattedDuration"
}

/*
 * Builds the Violet-style booking-service rows from their own layout. The base adapter keeps the
 * list, the selected position and the row-click reporting.
 */
package com.ralvevex.app7004.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.recycler.holder.booking.service.VioletBookingServiceViewHolder

class VioletBookingServiceAdapter(private val menuController: MenuController,
                                   onBookingServiceItemClickListener: (BookingService, Int) -> Unit) : BaseBookingServiceAdapter(onBookingServiceItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VioletBookingServiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_service_violet, parent, false)
        // The holder gets only the menu controller. Unlike the Blueberry holder it receives no
        // extra callbacks, so its rows report just the whole-row click set in the base bind.
        return VioletBookingServiceViewHolder(view, menuController)
    }
}

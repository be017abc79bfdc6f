/*
 * Builds the Substance-style booking-service rows from their own layout, and each holder gets the
 * menu controller. List contents, the single selection and row-click reporting all come from the
 * base adapter.
 */
package com.ralvevex.app7004.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.recycler.holder.booking.service.SubstanceBookingServiceViewHolder

class SubstanceBookingServiceAdapter(private val menuController: MenuController,
                                      onBookingServiceItemClickListener: (BookingService, Int) -> Unit) : BaseBookingServiceAdapter(onBookingServiceItemClickListener) {

    /**
     * Only one row type exists here, so viewType is ignored and every row gets the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceBookingServiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_service_substance, parent, false)
        return SubstanceBookingServiceViewHolder(view, menuController)
    }
}

/*
 * Builds the Blueberry-style booking-service rows. Selection and binding come from the base
 * adapter, which receives the row-click function. The adapter does not use the other two callbacks
 * itself, for additional-service toggles and the next button. It hands them to every view holder
 * it creates, so each row can report those actions directly.
 */
package com.ralvevex.app7004.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.recycler.holder.booking.service.BlueberryBookingServiceViewHolder

class BlueberryBookingServiceAdapter(private val menuController: MenuController,
                                     onBookingServiceItemClickListener: (BookingService, Int) -> Unit,
                                     private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit,
                                     private val onBookingServiceNextButtonClickListener: (BookingService) -> Unit
) : BaseBookingServiceAdapter(onBookingServiceItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingServiceViewHolder {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params. It leaves adding the view to RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_service_blueberry, parent, false)
        return BlueberryBookingServiceViewHolder(view, menuController, onAdditionalServiceItemClickListener, onBookingServiceNextButtonClickListener)
    }
}

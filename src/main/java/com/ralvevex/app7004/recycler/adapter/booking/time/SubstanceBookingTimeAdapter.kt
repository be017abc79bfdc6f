/*
 * Selectable booking-time list in the substance style; selection, binding and clicks come from the
 * base adapter, and this class only inflates its layout and holder.
 */
package com.ralvevex.app7004.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.app7004.recycler.holder.booking.time.SubstanceBookingTimeViewHolder

class SubstanceBookingTimeAdapter(
        menuController: MenuController,
        onBookingTimeClickListener: (CalendarItem, Int) -> Unit
    ) : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_time_substance, parent, false)
        // The time format is read from the app config each time a holder is created, not once per
        // adapter.
        return SubstanceBookingTimeViewHolder(view, menuController.appConfigStorage.timeFormat)
    }

}

/*
 * Selectable booking-time list in the violet style, which inflates its own layout and holder and,
 * after the base binding, hides the divider above the first row and below the last one.
 */
package com.ralvevex.app7004.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.app7004.recycler.holder.booking.time.VioletBookingTimeViewHolder

class VioletBookingTimeAdapter(
        menuController: MenuController,
        onBookingTimeClickListener: (CalendarItem, Int) -> Unit
    ) : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_time_violet, parent, false)
        return VioletBookingTimeViewHolder(view, menuController.appConfigStorage.timeFormat)
    }

    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as? VioletBookingTimeViewHolder)?.let {
            if (position == 0) it.dividerTop.visibility = View.INVISIBLE
            // With a single item, position 0 is also the last, so both dividers are hidden.
            if (position == itemCount - 1) it.dividerBottom.visibility = View.INVISIBLE
        }
    }
}

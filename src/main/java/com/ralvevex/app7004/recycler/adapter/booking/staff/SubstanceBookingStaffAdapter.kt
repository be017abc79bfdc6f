/*
 * Staff picker without an "any staff" row, so each position is a direct staff index. Every row
 * inflates the same layout and uses the default holder. The highlight starts at
 * ANY_SELECTED_POSITION (-1), which matches no row, so nothing is highlighted until selectItem is
 * called.
 */
package com.ralvevex.app7004.recycler.adapter.booking.staff

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.holder.booking.staff.BaseBookingStaffViewHolder
import com.ralvevex.app7004.recycler.holder.booking.staff.BookingStaffDefaultViewHolder

class SubstanceBookingStaffAdapter(
        menuController: MenuController,
        onBookingStaffItemClickListener: (Int, Int) -> Unit
) : BaseBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override var lastSelectedPosition = BaseBookingStaffAdapter.ANY_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingStaffViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_staff_substance, parent, false)
        return BookingStaffDefaultViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: BaseBookingStaffViewHolder, position: Int) {
        (holder as BookingStaffDefaultViewHolder).bind(bookingStaffs[position],
                lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            // Looks up the id when the click happens, using the position captured when the row was
            // bound.
            onBookingStaffItemClickListener(bookingStaffs[position].id, position)
        }
    }

    override fun getItemCount(): Int {
        return bookingStaffs.size
    }
}

/*
 * Violet variant of the essential staff adapter, returning the same violet layout ids as the base
 * getItemViewType; the base onCreateViewHolder inflates them and maps them to holders.
 */
package com.ralvevex.app7004.recycler.adapter.booking.staff

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController

class VioletBookingStaffAdapter(
        menuController: MenuController,
        onBookingStaffItemClickListener: (Int, Int) -> Unit
) : BaseEssentialBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override fun getItemViewType(position: Int): Int {
        return if (position == BaseBookingStaffAdapter.FIRST_SELECTED_POSITION) {
            R.layout.item_booking_staff_any_violet
        } else {
            R.layout.item_booking_staff_violet
        }
    }
}

/*
 * Blueberry variant of the essential staff adapter where only the layouts differ; the returned ids
 * are inflated and mapped to holders by the base onCreateViewHolder.
 */
package com.ralvevex.app7004.recycler.adapter.booking.staff

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController

class BlueberryBookingStaffAdapter(
        menuController: MenuController,
        onBookingStaffItemClickListener: (Int, Int) -> Unit
) : BaseEssentialBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override fun getItemViewType(position: Int): Int {
        return if (position == BaseBookingStaffAdapter.FIRST_SELECTED_POSITION) {
            R.layout.item_booking_staff_any_blueberry
        } else {
            R.layout.item_booking_staff_blueberry
        }
    }
}

/*
 * Base for staff pickers. It holds the staff list and one highlighted position, while subclasses
 * supply the row layout, the binding and the starting lastSelectedPosition. setBookingStaffs
 * replaces the list and redraws everything, and selectItem moves the highlight.
 */
package com.ralvevex.app7004.recycler.adapter.booking.staff

import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.Staff
import com.ralvevex.app7004.recycler.holder.booking.staff.BaseBookingStaffViewHolder

abstract class BaseBookingStaffAdapter(
        protected val menuController: MenuController,
        protected val onBookingStaffItemClickListener: (Int, Int) -> Unit
) : RecyclerView.Adapter<BaseBookingStaffViewHolder>() {

    private val bookingStaffList =  ArrayList<Staff>()

    protected val bookingStaffs: List<Staff>
        get() = bookingStaffList
    protected abstract var lastSelectedPosition: Int

    fun setBookingStaffs(bookingStaffs: List<Staff>) {
        bookingStaffList.clear()
        bookingStaffList.addAll(bookingStaffs)
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        notifyItemChanged(position)
        // Notifies the old row before lastSelectedPosition is overwritten, so both rows rebind;
        // moving from 2 to 5 redraws rows 5 and 2.
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    companion object {
        /**
         * Used both as a starting value that matches no row and as the staff id reported for the
         * "any staff" row.
         */
        const val ANY_SELECTED_POSITION = -1
        const val FIRST_SELECTED_POSITION = 0
    }
}

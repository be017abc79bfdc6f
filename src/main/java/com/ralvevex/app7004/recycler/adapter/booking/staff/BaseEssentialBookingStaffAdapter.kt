/*
 * Puts an "any staff" row at position 0 ahead of the staff list, so each adapter position is the
 * staff index plus one. getItemViewType returns a layout resource id, and onCreateViewHolder
 * inflates that id directly and maps it to the "any" or default holder. Subclasses override
 * getItemViewType to choose their pair of layouts. The highlight starts on row 0.
 */
package com.ralvevex.app7004.recycler.adapter.booking.staff

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.holder.booking.staff.BaseBookingStaffViewHolder
import com.ralvevex.app7004.recycler.holder.booking.staff.BookingStaffAnyViewHolder
import com.ralvevex.app7004.recycler.holder.booking.staff.BookingStaffDefaultViewHolder

abstract class BaseEssentialBookingStaffAdapter(
        menuController: MenuController,
        onBookingStaffItemClickListener: (Int, Int) -> Unit
) : BaseBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override var lastSelectedPosition = BaseBookingStaffAdapter.FIRST_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingStaffViewHolder {
        // Inflating viewType works because it is a layout id; any id other than the four listed
        // below throws.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_booking_staff_any_blueberry, R.layout.item_booking_staff_any_violet -> {
                BookingStaffAnyViewHolder(view, menuController)
            }
            R.layout.item_booking_staff_blueberry, R.layout.item_booking_staff_violet -> {
                BookingStaffDefaultViewHolder(view, menuController)
            }
            else -> throw IllegalArgumentException("View type is not supported")
        }
    }

    override fun onBindViewHolder(holder: BaseBookingStaffViewHolder, position: Int) {
        val staffId: Int
        // Position 0 is the "any staff" item, so staff entries are shifted by one
        if (position > BaseBookingStaffAdapter.FIRST_SELECTED_POSITION) {
            (holder as BookingStaffDefaultViewHolder).bind(bookingStaffs[position - 1],
                    lastSelectedPosition == position)
            // The click handler below reports this id, which is captured when the row is bound.
            staffId = bookingStaffs[position - 1].id
        } else {
            // Row 0 binds only its selected state and reports ANY_SELECTED_POSITION (-1) in place
            // of a staff id.
            holder.bind(lastSelectedPosition == position)
            staffId = BaseBookingStaffAdapter.ANY_SELECTED_POSITION
        }
        holder.itemView.setOnClickListener {
            // The listener receives the staff id and the adapter position; the highlight changes
            // only when selectItem is called.
            onBookingStaffItemClickListener(staffId, position)
        }
    }

    override fun getItemCount(): Int {
        // The extra row is the "any staff" entry; with 3 staff there are 4 rows, and positions 1
        // to 3 map to indices 0 to 2.
        return bookingStaffs.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == BaseBookingStaffAdapter.FIRST_SELECTED_POSITION) {
            R.layout.item_booking_staff_any_violet
        } else {
            R.layout.item_booking_staff_violet
        }
    }
}

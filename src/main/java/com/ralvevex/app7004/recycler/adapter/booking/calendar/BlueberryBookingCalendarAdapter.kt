/*
 * Shows calendar items as rows and highlights at most one selected row, comparing each bound
 * position with lastSelectedPosition. Items come in through setCalendarItems, which replaces the
 * list, or addCalendarItems, which appends to it. A click on a free item goes to the listener, but
 * the click does not change the selection. Selection changes only when the owner calls selectItem
 * or unSelectAll.
 */
package com.ralvevex.app7004.recycler.adapter.booking.calendar

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.recycler.holder.booking.calendar.BlueberryBookingCalendarViewHolder

class BlueberryBookingCalendarAdapter(private val onBookingCalendarItemClickListener: OnBookingCalendarItemClickListener) :
    RecyclerView.Adapter<BlueberryBookingCalendarViewHolder>() {

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

    private val items = mutableListOf<CalendarItem>()
    /**
     * Holds NO_SELECTED_POSITION (-1) until selectItem is first called, so no row matches and none
     * is highlighted.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    interface OnBookingCalendarItemClickListener {

        fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingCalendarViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_calendar_blueberry, parent, false)
        return BlueberryBookingCalendarViewHolder(view)
    }

    override fun onBindViewHolder(holder: BlueberryBookingCalendarViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            // Clicks on items that are not free are ignored and never reach the listener.
            if (items[position].isFree) {
                onBookingCalendarItemClickListener.onBookingCalendarItemClick(items[position], position)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setCalendarItems(calendarDays: List<CalendarItem>) {
        items.clear()
        items.addAll(calendarDays)
        notifyDataSetChanged()
    }

    /**
     * Appends without resetting lastSelectedPosition, so the current highlight stays on the same
     * index.
     */
    fun addCalendarItems(items: List<CalendarItem>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Both the new row and the previous row are redrawn. Rebinding runs later, after
     * lastSelectedPosition is updated. For example, with 2 selected, selectItem(5) rebinds rows 5
     * and 2, and only 5 is highlighted.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    /**
     * Redraws the previously highlighted row and then clears the selection, so no row matches when
     * it rebinds.
     */
    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }
}

/*
 * Shared base for selectable booking-time lists: it holds the CalendarItem rows and one selected
 * position, and subclasses only create the view holder. A row click goes to the callback with its
 * item and position but selects nothing itself. The caller then calls selectItem or unSelectAll,
 * which rebind the affected rows so each gets a new selected flag.
 */
package com.ralvevex.app7004.recycler.adapter.booking.time

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.recycler.holder.booking.time.BaseBookingTimeViewHolder

abstract class BaseSelectableBookingTimeAdapter(
        protected val menuController: MenuController,
        private val onBookingTimeClickListener: (CalendarItem, Int) -> Unit
    ) : RecyclerView.Adapter<BaseBookingTimeViewHolder>() {

    companion object {
        /**
         * Matches no adapter position, so no row binds as selected.
         */
        private const val NO_SELECTED_POSITION = -1
    }

    private val items: MutableList<CalendarItem> = mutableListOf()

    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            onBookingTimeClickListener.invoke(items[position], position)
        }
    }

    override fun getItemCount() = items.size

    fun setItems(items: List<CalendarItem>) {
        this.items.let {
            it.clear()
            it.addAll(items)
            notifyDataSetChanged()
        }
    }

    /**
     * Example: with row 2 selected, selectItem(5) rebinds rows 5 and 2, so row 5 binds as selected
     * and row 2 as not.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }

}

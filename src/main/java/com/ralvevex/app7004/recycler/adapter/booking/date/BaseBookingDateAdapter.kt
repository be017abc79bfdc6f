/*
 * Shared base for the date strips. It keeps the list of dates and the selected index, and binds
 * each date with a flag saying whether it is selected. Subclasses only supply the view holder, and
 * optionally click wiring.
 */
package com.ralvevex.app7004.recycler.adapter.booking.date

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.recycler.holder.booking.date.BaseBookingDateViewHolder

import org.joda.time.LocalDateTime

abstract class BaseBookingDateAdapter : RecyclerView.Adapter<BaseBookingDateViewHolder>() {

    companion object {
        const val FIRST_SELECTED_POSITION = 0
    }

    protected val dates = mutableListOf<LocalDateTime>()
    /**
     * Starts at 0, so the first date is shown as selected before any selectItem call.
     */
    private var lastSelectedPosition = FIRST_SELECTED_POSITION

    /**
     * Subclasses that override binding must call super, or the date and its highlight are never
     * bound.
     */
    @CallSuper
    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        holder.bind(dates[position], lastSelectedPosition == position)
    }

    override fun getItemCount(): Int {
        return dates.size
    }

    fun setDates(dates: List<LocalDateTime>) {
        this.dates.clear()
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    fun addDates(dates: List<LocalDateTime>) {
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    /**
     * Matches on day of year only, ignoring the year, and returns the first match. A date from
     * another year with the same day number also matches. Returns -1 when nothing matches.
     */
    fun getItemPositionByValue(date: LocalDateTime): Int {
        for (i in 0 until dates.size) {
            if (dates[i].dayOfYear == date.dayOfYear) {
                return i
            }
        }
        return -1
    }

    fun getDateByPosition(position: Int): LocalDateTime {
        return dates[position]
    }

    /**
     * Redraws the new and the old rows, then records the new index, which they read when they
     * rebind.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}

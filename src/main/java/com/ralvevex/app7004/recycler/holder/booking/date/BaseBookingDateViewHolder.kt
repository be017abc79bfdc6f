/*
 * Base view holder for a booking date cell: subclasses override bind, call super first, then set
 * the date text and any selection styling.
 */
package com.ralvevex.app7004.recycler.holder.booking.date

import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.extension.android.view
import org.joda.time.LocalDateTime

abstract class BaseBookingDateViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    protected val dayOfWeekView by view<TextView>(R.id.day_of_week)
    protected val dateView by view<TextView>(R.id.date)

    @CallSuper
    open fun bind(date: LocalDateTime, isSelected: Boolean) {
        // Short weekday text, e.g. "Mon" in an English locale; subclasses may overwrite it after
        // super.
        dayOfWeekView.text = date.dayOfWeek().asShortText
    }
}

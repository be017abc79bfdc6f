/*
 * Base for time-slot rows. bind writes the first time of a calendar item, formatted with the given
 * TimeFormat, and shows the selection overlay when isSelected is true. Because of @CallSuper, any
 * override must call it.
 */
package com.ralvevex.app7004.recycler.holder.booking.time

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.model.settings.appstyle.TimeFormat
import com.ralvevex.app7004.util.extension.android.setVisible

abstract class BaseBookingTimeViewHolder(root: View, private val timeFormat: TimeFormat) : RecyclerView.ViewHolder(root) {

    private val timeView: TextView = root.findViewById(R.id.time)
    private val selectedOverlayView: View = root.findViewById(R.id.selectedOverlay)

    @CallSuper
    open fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        // Only times[0] is shown, so the item must hold at least one time or the index fails.
        timeView.text = timeFormat.format(baseCalendarItem.times[0])
        selectedOverlayView.setVisible(isSelected)
    }

}

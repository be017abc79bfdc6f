/*
 * Binds one calendar day cell. A selection marker is shown when the caller passes isSelected, and
 * the cell background reflects the day's availability: transparent when the day is free and the
 * blueberry red color resource when it is not.
 */
package com.ralvevex.app7004.recycler.holder.booking.calendar

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view

class BlueberryBookingCalendarViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {
    
    private val selectedDayView: ImageView by view(R.id.selected_day)
    
    fun bind(calendarItem: CalendarItem, isSelected: Boolean) {
        selectedDayView.setVisible(isSelected)
        // Both branches set the background, so a recycled cell never keeps the color of the day it
        // showed before.
        if (calendarItem.isFree) {
            root.setBackgroundColor(Color.TRANSPARENT)
        } else {
            root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.blueberry_red))
        }
    }
}

/*
 * Time row that stands apart from the base time holder: it binds a bare LocalTime, formatted with
 * the given TimeFormat, and has no selection state.
 */
package com.ralvevex.app7004.recycler.holder.booking.time

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.settings.appstyle.TimeFormat
import com.ralvevex.app7004.util.extension.android.view

import org.joda.time.LocalTime

class BlueberryBookingTimeViewHolder(root: View, private val timeFormat: TimeFormat) : RecyclerView.ViewHolder(root) {

    private val timeView: TextView by view(R.id.time)

    fun bind(localTime: LocalTime) {
        timeView.text = timeFormat.format(localTime)
    }

}

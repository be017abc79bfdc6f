/*
 * Base for calendar event rows: bind writes the event name and the address of its location into
 * two text views. Subclasses add their styling after calling it, as @CallSuper requires.
 */
package com.ralvevex.app7004.recycler.holder.event.calendar

import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.event.Event

abstract class BaseEventCalendarItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val nameView = itemView.findViewById<TextView>(R.id.name)
    private val locationView = itemView.findViewById<TextView>(R.id.location_text)

    @CallSuper
    open fun bind(event: Event) {
        nameView.text = event.name
        locationView.text = event.location.address
    }
}

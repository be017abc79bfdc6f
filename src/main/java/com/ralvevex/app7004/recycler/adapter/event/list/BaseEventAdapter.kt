/*
 * Keeps an in-memory list of events for a RecyclerView and binds each one to a holder, while
 * subclasses decide which layout and holder to create. Callers fill the list with setEvents or
 * addEvents and flip one event's subscription flags with updateEvent, and each change notifies the
 * adapter so rows redraw. Tapping a whole row is handled here, whereas the share, attend and
 * location listeners are only stored for subclasses to pass to their holders.
 */
package com.ralvevex.app7004.recycler.adapter.event.list

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.recycler.holder.event.list.BaseEventViewHolder

import timber.log.Timber

abstract class BaseEventAdapter(
        protected val menuController: MenuController,
        protected val onEventItemClickListener: OnEventItemClickListener,
        protected val onEventShareItemClickListener: OnEventShareItemClickListener,
        protected val onEventAttendItemClickListener: OnEventAttendItemClickListener,
        protected val onEventLocationClickListener: OnEventLocationClickListener
) : RecyclerView.Adapter<BaseEventViewHolder>() {

    companion object {
        private val TAG = BaseEventAdapter::class.java.simpleName
    }

    /**
     * Filled by copying elements from callers' lists rather than keeping their list, so later
     * changes to a passed list do not reach the adapter.
     */
    protected val events = mutableListOf<Event>()

    override fun onBindViewHolder(holder: BaseEventViewHolder, position: Int) {
        holder.bind(events[position])

        holder.itemView.setOnClickListener {
            Timber.d("onEventItemClicked")
            // The click looks up the event by the position captured when the row was bound.
            onEventItemClickListener.onEventItemClick(events[position])
        }
    }

    override fun getItemCount(): Int = events.size

    fun setEvents(events: List<Event>) {
        this.events.clear()
        this.events.addAll(events)
        // The whole list is replaced, so every row is redrawn rather than only changed ones.
        notifyDataSetChanged()
    }

    fun addEvents(events: List<Event>) {
        this.events.addAll(events)
        // New events go after the existing ones, and the whole list is still refreshed.
        notifyDataSetChanged()
    }

    // Toggles the subscription state of the event with the given id
    fun updateEvent(eventId: Long) {
        // first throws NoSuchElementException when no event has this id, and with duplicate ids
        // only the first match is updated.
        val event = events.first { it.id == eventId }
        val eventPosition = events.indexOf(event)

        // Both flags are inverted, so canSubscribe true with isSubscribed false becomes false with
        // true.
        val updatedEvent = event.copy(
                canSubscribe = !event.canSubscribe,
                isSubscribed = !event.isSubscribed
        )

        events[eventPosition] = updatedEvent

        notifyItemChanged(eventPosition)
    }

    interface OnEventItemClickListener {
        fun onEventItemClick(event: Event)
    }

    interface OnEventShareItemClickListener {
        fun onEventShareItemClick(event: Event)
    }

    interface OnEventAttendItemClickListener {
        fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean)
    }

    interface OnEventLocationClickListener {
        fun onEventLocationClick(event: Event)
    }
}

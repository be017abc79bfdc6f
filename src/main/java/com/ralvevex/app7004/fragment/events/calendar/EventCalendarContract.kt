/*
 * Defines how the event calendar screen and its presenter talk to each other. Each of the
 * presenter's load methods takes a time in milliseconds. The view gets back a list of calendar
 * items, a list of events, or an error.
 */
package com.ralvevex.app7004.fragment.events.calendar

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.model.event.EventCalendarItem
import com.ralvevex.app7004.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter

interface EventCalendarContract {

    interface View
        : EventCalendarRecyclerAdapter.OnCalendarEventItemClickListener,
            OnDrawerOptionEnabled {

        fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>)

        fun onLoadEventsSuccess(events: List<Event>)

        // The error id and the message are both nullable, so an implementation has to handle
        // either one being absent.
        fun onLoadEventsError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun loadEventsFullCalendar(timeInMillis: Long)

        abstract fun loadEventsCalendar(timeInMillis: Long)

        abstract fun loadEventsByDate(timeInMillis: Long)
    }
}

/*
 * Loads calendar data from the event repository held by the menu controller. The requests run on
 * the presenter's coroutine context, and each success or failure is passed on to the view. The
 * full load combines the calendar request and the by-date request through zip, so one callback
 * receives both results as a pair.
 */
package com.ralvevex.app7004.fragment.events.calendar

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.repository.EventRepository
import com.ralvevex.app7004.util.extension.zip

class EventCalendarPresenter(
        private val view: EventCalendarContract.View,
        menuController: MenuController
) : EventCalendarContract.Presenter() {

    private val eventRepository: EventRepository = menuController.eventRepository

    override fun loadEventsFullCalendar(timeInMillis: Long) {
        zip(coroutineContext,
                eventRepository.getEventsCalendar(timeInMillis),
                eventRepository.getEventByDate(timeInMillis),
                { (first, second) ->
                    view.onLoadEventsCalendarSuccess(first.filterTo(ArrayList(), { it.isEventsExists }))
                    // The calendar items are delivered first, then the events for the chosen day.
                    view.onLoadEventsSuccess(second)
                },
                view::onLoadEventsError)
    }

    override fun loadEventsCalendar(timeInMillis: Long) {
        eventRepository.getEventsCalendar(timeInMillis,
                coroutineContext,
                { events ->
                    view.onLoadEventsCalendarSuccess(events.filterTo(ArrayList(), { it.isEventsExists }))
                },
                view::onLoadEventsError)
    }

    /**
     * Unlike the calendar loads, this result goes to the view without filtering.
     */
    override fun loadEventsByDate(timeInMillis: Long) {
        eventRepository.getEventByDate(timeInMillis,
                coroutineContext,
                view::onLoadEventsSuccess,
                view::onLoadEventsError)
    }
}

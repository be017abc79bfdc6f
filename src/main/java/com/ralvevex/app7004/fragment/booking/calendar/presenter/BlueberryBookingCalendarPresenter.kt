/*
 * Builds the grid. times is the sorted, distinct set of start times of the first slot across all
 * loaded days. gridItems gives, for each date in order, one cell per entry of times: the free item
 * starting then, or a placeholder that is not free. A page of cells is therefore dates times rows
 * long, grouped by date, and until fetchTimes runs, gridItems gives nothing. Paging adds a month:
 * isPageLoading allows one request at a time, and on success the merged calendar replaces the
 * stored one and nextPageStart moves on a month.
 */
package com.ralvevex.app7004.fragment.booking.calendar.presenter

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app7004.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app7004.model.booking.single.DefaultCalendarDay
import com.ralvevex.app7004.model.booking.suggested.SuggestedCalendarDay
import com.ralvevex.app7004.util.extension.zip
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

/**
 * Shows the calendar as a grid: one column per date, one row per time of day, and pages by month
 * as the dates are scrolled to the end.
 */
class BlueberryBookingCalendarPresenter(
        private val view: BookingCalendarContract.BlueberryView,
        menuController: MenuController,
        serviceId: Int,
        private val additionalServiceIds: List<Int>
) : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    private var times: List<LocalTime> = emptyList()
    private var isPageLoading = false
    /**
     * Start of the next month to page in; the first request covers one month from now.
     */
    private var nextPageStart = LocalDateTime.now().plusMonths(1)

    override fun fetchCurrentMonth() = view.updateCurrentMonth(LocalDateTime.now().monthOfYear().asShortText)

    /**
     * The reset makes a reload page again from one month after now, right after the first
     * request's window.
     */
    override fun requestCalendar() {
        nextPageStart = LocalDateTime.now().plusMonths(1)
        super.requestCalendar()
    }

    private fun isDefault() = additionalServiceIds.isEmpty()

    private fun dates(): List<LocalDateTime> =
            if (isDefault()) fullCalendar.calendar.days.map { it.date } else fullSuggestedCalendar.suggestedCalendar.days.map { it.date }

    private fun dayItems(index: Int): List<CalendarItem> = if (isDefault()) {
        // The cast narrows each day to the default type, which holds its sessions.
        getDefaultFreeTimeSet((fullCalendar.calendar.days[index] as DefaultCalendarDay).sessions).toList()
    } else {
        getSuggestedTimeSet((fullSuggestedCalendar.suggestedCalendar.days[index] as SuggestedCalendarDay).combinations)
    }

    private fun computeTimes(): List<LocalTime> =
            dates().indices.flatMap { index -> dayItems(index).map { it.times.first().toLocalTime() } }.distinct().sorted()

    /**
     * The grid cells of the days from fromIndex on: for each date, one cell per row time, free
     * where a slot starts then.
     */
    private fun gridItems(fromIndex: Int = 0): List<CalendarItem> {
        val dates = dates()
        return (fromIndex until dates.size).flatMap { index ->
            val free = dayItems(index).associateBy { it.times.first().toLocalTime() }
            // For example, with times [9:00, 10:00] and a day free only at 10:00, the cells are a
            // 9:00 placeholder and the free 10:00 item.
            times.map { time -> free[time] ?: CalendarItem(times = listOf(dates[index].toLocalDate().toLocalDateTime(time)), isFree = false) }
        }
    }

    override fun fetchTimes() {
        times = computeTimes()
        view.setTimes(times)
    }

    override fun fetchDates() = view.setMonthDates(dates())

    override fun fetchDefaultFreeTimes() {
        // The grid is rebuilt, so a selection pointing at an old cell is dropped.
        selectedCalendarItem = null
        view.setCalendarItemsWithoutScroll(gridItems())
    }

    override fun fetchSuggestedFreeTimes() {
        selectedCalendarItem = null
        view.setCalendarItemsWithoutScroll(gridItems())
    }

    override fun requestDefaultPaginationCalendar() {
        if (isPageLoading) return
        isPageLoading = true
        // Captured so the callback uses the month that was requested.
        val start = nextPageStart
        val appointment = fullCalendar.appointment
        zip(coroutineContext,
                getRecommendedDatesRequest(SuggestedDatesRequestModel(additionalServiceIds, start, appointment.isGroupAppointment)),
                getDefaultCalendarRequest(CalendarRequestModel(start, start.plusMonths(1), additionalServiceIds, appointment.isGroupAppointment)),
                {
                    // The number of days before the merge marks where the new days begin, so
                    // gridItems(oldCount) builds only their cells.
                    val oldCount = fullCalendar.calendar.days.size
                    fullCalendar = fullCalendar.copy(
                            recommendedDates = fullCalendar.recommendedDates + it.first,
                            calendar = fullCalendar.calendar.copy(days = fullCalendar.calendar.days + it.second.days))
                    onPageLoaded(start, oldCount, it.second.days.map { day -> day.date })
                    view.fillRecommendedDates(fullCalendar.recommendedDates)
                },
                ::onPageError)
    }

    override fun requestSuggestedPaginationCalendar() {
        if (isPageLoading) return
        isPageLoading = true
        val start = nextPageStart
        val appointment = fullSuggestedCalendar.appointment
        zip(coroutineContext,
                getRecommendedDatesRequest(SuggestedDatesRequestModel(additionalServiceIds, start, appointment.isGroupAppointment)),
                getSuggestedCalendarRequest(CalendarRequestModel(start, start.plusMonths(1), additionalServiceIds, appointment.isGroupAppointment)),
                {
                    val oldCount = fullSuggestedCalendar.suggestedCalendar.days.size
                    fullSuggestedCalendar = fullSuggestedCalendar.copy(
                            recommendedDates = fullSuggestedCalendar.recommendedDates + it.first,
                            suggestedCalendar = fullSuggestedCalendar.suggestedCalendar.copy(days = fullSuggestedCalendar.suggestedCalendar.days + it.second.days))
                    onPageLoaded(start, oldCount, it.second.days.map { day -> day.date })
                    view.fillRecommendedDates(fullSuggestedCalendar.recommendedDates)
                },
                ::onPageError)
    }

    /**
     * New rows of time rebuild the grid; otherwise the new month's cells are appended.
     */
    private fun onPageLoaded(start: LocalDateTime, oldCount: Int, newDates: List<LocalDateTime>) {
        isPageLoading = false
        // The first load covers now to now plus one month, the first page covers the month after
        // that, the next page the month after that, and so on.
        nextPageStart = start.plusMonths(1)
        view.addMonthDates(newDates)
        val newTimes = computeTimes()
        // New rows change every date's cell count, so the whole grid is rebuilt. For example, an
        // 8:00 slot in the new month adds a row to every date.
        if (newTimes != times) {
            times = newTimes
            view.setTimes(times)
            view.setCalendarItemsWithoutScroll(gridItems())
        } else {
            view.addCalendarItems(gridItems(oldCount))
        }
    }

    private fun onPageError(errorId: Int, errorMsg: String) {
        // nextPageStart is left as it was, so a later scroll asks for the same month again.
        isPageLoading = false
        view.onRequestError(errorId, errorMsg)
    }
}

/*
 * Drives a month-by-month booking calendar in one of two modes. With no additional service ids it
 * uses the default calendar and its day sessions, otherwise the suggested calendar and its
 * combinations. The arrow handlers move selectedMonth, update the month label and call
 * requestPaginationCalendar. Each pagination request pairs a recommended-dates call with a
 * calendar call, copies the results into the shared fullCalendar or fullSuggestedCalendar, resets
 * the selected day and pushes dates and free times to the view. The view must call
 * setSelectedDatePosition before onBookingDateClicked, so the fetch reads the chosen day.
 */
package com.ralvevex.app7004.fragment.booking.calendar.presenter

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app7004.model.booking.Appointment
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.model.booking.RecommendedDate
import com.ralvevex.app7004.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app7004.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app7004.model.booking.single.DefaultCalendar
import com.ralvevex.app7004.model.booking.single.DefaultCalendarDay
import com.ralvevex.app7004.model.booking.single.DefaultCalendarPaginationModel
import com.ralvevex.app7004.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app7004.model.booking.suggested.SuggestedCalendarDay
import com.ralvevex.app7004.model.booking.suggested.SuggestedCalendarPaginationModel
import com.ralvevex.app7004.util.extension.zip
import org.joda.time.LocalDateTime

class SubstanceBookingCalendarPresenter(
        private val view: BookingCalendarContract.SubstanceView,
        menuController: MenuController,
        serviceId: Int,
        private val additionalServiceIds: List<Int>
) : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    /**
     * Start of each requested range, which ends one month later. Starting on 15 March, right gives
     * 1 April to 1 May, and left then returns to 15 March (now), not 1 March.
     */
    private var selectedMonth = LocalDateTime.now()
    /**
     * Reset to the first day whenever a new month's days are loaded.
     */
    private var selectedDatePosition = 0

    /**
     * Always names the real current month, ignoring any navigation in selectedMonth.
     */
    override fun fetchCurrentMonth() = view.updateCurrentMonth(LocalDateTime.now().monthOfYear().asText)

    override fun fetchDefaultFreeTimes() {
        if (fullCalendar.calendar.days.isNotEmpty()) {
            // With no days loaded the view gets nothing and keeps its previous times; the cast
            // expects default-mode days.
            val calendarItemSet = getDefaultFreeTimeSet((fullCalendar.calendar.days[selectedDatePosition] as DefaultCalendarDay).sessions)
            val uniqueStartHours = HashSet<LocalDateTime>()
            val condensedCalendarItems = mutableListOf<CalendarItem>()
            // Keep only the first item for each start time
            calendarItemSet.forEach {
                // HashSet.add returns false for a repeat, so of two items starting at 09:00 only
                // the first met in iteration is kept.
                if (uniqueStartHours.add(it.times.first())) {
                    condensedCalendarItems.add(it)
                }
            }
            view.setFreeTimes(condensedCalendarItems)
        }
    }

    override fun fetchSuggestedFreeTimes() {
        if (fullSuggestedCalendar.suggestedCalendar.days.isNotEmpty()) {
            // Unlike default mode, suggested times are passed on without removing duplicate start
            // times.
            view.setFreeTimes(getSuggestedTimeSet((fullSuggestedCalendar.suggestedCalendar.days[selectedDatePosition] as SuggestedCalendarDay).combinations))
        }
    }

    override fun fetchDates() {
        // The same empty-list test as onBookingDateClicked picks the mode, so dates and times come
        // from the same calendar.
        if (additionalServiceIds.isEmpty()) {
            view.setMonthDates(fullCalendar.calendar.days.map { dateItem -> dateItem.date })
        } else {
            view.setMonthDates(fullSuggestedCalendar.suggestedCalendar.days.map { dateItem -> dateItem.date })
        }
    }

    override fun setSelectedDatePosition(position: Int) {
        selectedDatePosition = position
    }

    override fun onBookingDateClicked() {
        if (additionalServiceIds.isEmpty()) {
            fetchDefaultFreeTimes()
        } else {
            fetchSuggestedFreeTimes()
        }
    }

    override fun onArrowLeftClicked() {
        // Blocks paging before the current month; only month and year are compared, not the day.
        if (selectedMonth.monthOfYear == LocalDateTime.now().monthOfYear && selectedMonth.year == LocalDateTime.now().year) return

        selectedMonth = selectedMonth.minusMonths(1)

        // Arriving back at the current month restores today's date, so the range starts now rather
        // than at an earlier day.
        if (selectedMonth.monthOfYear == LocalDateTime.now().monthOfYear && selectedMonth.year == LocalDateTime.now().year) {
            selectedMonth = LocalDateTime.now()
        }

        view.updateCurrentMonth(selectedMonth.monthOfYear().asText)

        requestPaginationCalendar()
    }

    override fun onArrowRightClicked() {
        // Later months are requested from their first day.
        selectedMonth = selectedMonth.plusMonths(1).withDayOfMonth(1)

        view.updateCurrentMonth(selectedMonth.monthOfYear().asText)

        requestPaginationCalendar()
    }

    override fun requestDefaultPaginationCalendar() = createDefaultPaginationCalendarRequest(fullCalendar.appointment)

    private fun createDefaultPaginationCalendarRequest(appointment: Appointment) {
        val recommendedDatesRequestModel = SuggestedDatesRequestModel(additionalServiceIds, selectedMonth, appointment.isGroupAppointment)
        val calendarRequestModel = CalendarRequestModel(selectedMonth, selectedMonth.plusMonths(1), additionalServiceIds, appointment.isGroupAppointment)

        // Runs both requests in the presenter's coroutineContext, hands the result pair to the
        // success lambda and routes errors to view::onRequestError.
        zip(
                coroutineContext,
                getRecommendedDatesRequest(recommendedDatesRequestModel),
                getDefaultCalendarRequest(calendarRequestModel),
                { createDefaultCalendarPaginationModel(it.first, it.second) },
                view::onRequestError)
    }

    private fun createDefaultCalendarPaginationModel(recommendedDates: List<RecommendedDate>, calendar: DefaultCalendar) {
        val paginationModel = DefaultCalendarPaginationModel(recommendedDates, calendar)
        // copy keeps the appointment and other fields and replaces only recommended dates and the
        // calendar.
        fullCalendar = fullCalendar.copy(recommendedDates = paginationModel.recommendedDates, calendar = paginationModel.defaultCalendar)
        // Reset before fetchDates and fetchDefaultFreeTimes, so the first day of the new month is
        // shown and the old index cannot point past a shorter month.
        selectedDatePosition = 0
        fetchDates()
        fetchDefaultFreeTimes()
    }

    override fun requestSuggestedPaginationCalendar() = createSuggestionPaginationCalendarRequest(fullSuggestedCalendar.appointment)

    private fun createSuggestionPaginationCalendarRequest(appointment: Appointment) {
        val recommendedDatesRequestModel = SuggestedDatesRequestModel(additionalServiceIds, selectedMonth, appointment.isGroupAppointment)
        val calendarRequestModel = CalendarRequestModel(selectedMonth, selectedMonth.plusMonths(1), additionalServiceIds, appointment.isGroupAppointment)

        zip(
                coroutineContext,
                getRecommendedDatesRequest(recommendedDatesRequestModel),
                getSuggestedCalendarRequest(calendarRequestModel),
                { createSuggestedCalendarPaginationModel(it.first, it.second) },
                view::onRequestError)
    }

    private fun createSuggestedCalendarPaginationModel(recommendedDates: List<RecommendedDate>, calendar: SuggestedCalendar) {
        val paginationModel = SuggestedCalendarPaginationModel(recommendedDates, calendar)
        // Same sequence as the default path, applied to the suggested calendar state.
        fullSuggestedCalendar = fullSuggestedCalendar.copy(recommendedDates = paginationModel.recommendedDates, suggestedCalendar = paginationModel.suggestedCalendar)
        selectedDatePosition = 0
        fetchDates()
        fetchSuggestedFreeTimes()
    }
}

/*
 * A shared base for the template calendar presenters. requestCalendar fetches the appointment.
 * requestFullCalendar then starts the recommended-dates and calendar requests, and zip hands both
 * results to one callback as a pair. An error at any step goes to view.onRequestError.
 * additionalServiceIds is fixed per presenter, and its emptiness picks the default calendar or the
 * suggested one, both for storing results and for paging. Subclasses do the paging and build view
 * items with getDefaultFreeTimeSet or getSuggestedTimeSet, which look up staff and services in the
 * appointment.
 */
package com.ralvevex.app7004.fragment.booking.calendar.presenter

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.MenuConfigStorage
import com.ralvevex.app7004.component.network.repository.BookingRepository
import com.ralvevex.app7004.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app7004.model.booking.Appointment
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.model.booking.RecommendedDate
import com.ralvevex.app7004.model.booking.Staff
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app7004.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app7004.model.booking.single.DefaultCalendar
import com.ralvevex.app7004.model.booking.single.DefaultCalendarSession
import com.ralvevex.app7004.model.booking.single.FullCalendar
import com.ralvevex.app7004.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app7004.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app7004.model.booking.suggested.SuggestedCalendarSession
import com.ralvevex.app7004.model.settings.NavigationItem
import com.ralvevex.app7004.recycler.adapter.booking.staff.BaseBookingStaffAdapter
import com.ralvevex.app7004.util.extension.zip
import kotlinx.coroutines.Deferred
import org.joda.time.LocalDateTime

/**
 * Loads the appointment of a service, then its recommended dates and calendar for one month from
 * now: the default calendar when no additional services are chosen, else the suggested one.
 */
abstract class BaseBookingCalendarPresenter(
        private val view: BookingCalendarContract.View,
        menuController: MenuController,
        private val serviceId: Int,
        private val additionalServiceIds: List<Int>
) : BookingCalendarContract.Presenter() {

    private val bookingRepository: BookingRepository = menuController.bookingRepository
    private val menuStorage: MenuConfigStorage = menuController.menuConfigStorage

    /**
     * Only the calendar chosen by additionalServiceIds is ever set, and only after a load
     * succeeds. Reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var fullCalendar: FullCalendar
    protected lateinit var fullSuggestedCalendar: FullSuggestedCalendar

    /**
     * ANY_SELECTED_POSITION means any staff. Any other value is a staff id to filter by.
     */
    override var selectedStaffId: Int = BaseBookingStaffAdapter.ANY_SELECTED_POSITION

    /**
     * Null while nothing is selected.
     */
    override var selectedCalendarItem: CalendarItem? = null

    override fun serverTitle(): String? = menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)

    override fun requestCalendar() {
        // Function references chain the fetched appointment straight into requestFullCalendar.
        bookingRepository.getAppointment(serviceId, coroutineContext, ::requestFullCalendar, view::onRequestError)
    }

    private fun requestFullCalendar(appointment: Appointment) {
        // Both requests share one start, so they cover the same window, for example from the 10th
        // of one month to the 10th of the next.
        val start = LocalDateTime.now()
        val datesRequestModel = SuggestedDatesRequestModel(additionalServiceIds, start, appointment.isGroupAppointment)
        val calendarRequestModel = CalendarRequestModel(start, start.plusMonths(1), additionalServiceIds, appointment.isGroupAppointment)
        if (additionalServiceIds.isEmpty()) {
            zip(coroutineContext, getRecommendedDatesRequest(datesRequestModel), getDefaultCalendarRequest(calendarRequestModel), {
                fullCalendar = FullCalendar(appointment, it.first, it.second)
                view.onRequestDefaultFullCalendarSuccess(fullCalendar)
            }, view::onRequestError)
        } else {
            zip(coroutineContext, getRecommendedDatesRequest(datesRequestModel), getSuggestedCalendarRequest(calendarRequestModel), {
                fullSuggestedCalendar = FullSuggestedCalendar(appointment, it.first, it.second)
                view.onRequestSuggestedFullCalendarSuccess(fullSuggestedCalendar)
            }, view::onRequestError)
        }
    }

    override fun requestPaginationCalendar() {
        if (additionalServiceIds.isEmpty()) {
            // Before the first load has finished, a paging request does nothing.
            if (::fullCalendar.isInitialized) requestDefaultPaginationCalendar()
        } else {
            if (::fullSuggestedCalendar.isInitialized) requestSuggestedPaginationCalendar()
        }
    }

    abstract fun requestDefaultPaginationCalendar()

    abstract fun requestSuggestedPaginationCalendar()

    protected fun getRecommendedDatesRequest(requestModel: SuggestedDatesRequestModel): Deferred<List<RecommendedDate>> =
            bookingRepository.getRecommendedDates(serviceId, requestModel)

    protected fun getDefaultCalendarRequest(requestModel: CalendarRequestModel): Deferred<DefaultCalendar> =
            bookingRepository.getCalendar(serviceId, requestModel)

    protected fun getSuggestedCalendarRequest(requestModel: CalendarRequestModel): Deferred<SuggestedCalendar> =
            bookingRepository.getSuggestedCalendar(serviceId, requestModel)

    /**
     * The free sessions of a day that the selected staff (any staff for ANY_SELECTED_POSITION)
     * serves, one item each, in start order.
     */
    protected fun getDefaultFreeTimeSet(sessions: List<DefaultCalendarSession>): Set<CalendarItem> {
        val appointment = fullCalendar.appointment
        val items = LinkedHashSet<CalendarItem>()
        // Only free sessions are kept, sorted by start. LinkedHashSet keeps that order and drops
        // items that equal one already added.
        sessions.filter { it.isFree }.sortedBy { it.startDate }.forEach { session ->
            val staffIds = if (selectedStaffId == BaseBookingStaffAdapter.ANY_SELECTED_POSITION) {
                session.staffIds
            } else {
                session.staffIds.filter { it == selectedStaffId }
            }
            if (staffIds.isNotEmpty()) {
                // take(1) keeps just the first service, and an appointment with none gives an
                // empty list.
                items.add(CalendarItem(appointment.services.take(1), staffIds.map { staffById(appointment, it) }, listOf(session.startDate)))
            }
        }
        return items
    }

    /**
     * One item per combination: its services in order, each with its staff and start.
     */
    protected fun getSuggestedTimeSet(combinations: List<List<SuggestedCalendarSession>>): List<CalendarItem> {
        val appointment = fullSuggestedCalendar.appointment
        // Empty combinations are dropped so first() has a session. The three lists run in
        // parallel, so index i describes the i-th session of the combination.
        return combinations.filter { it.isNotEmpty() }.sortedBy { it.first().startDate }.map { combination ->
            CalendarItem(
                    combination.map { serviceById(appointment, it.serviceId) },
                    combination.map { staffById(appointment, it.staffId) },
                    combination.map { it.startDate })
        }
    }

    /**
     * An unknown id gives a Staff that holds only the id.
     */
    private fun staffById(appointment: Appointment, staffId: Int): Staff =
            appointment.staffs.firstOrNull { it.id == staffId } ?: Staff(staffId)

    /**
     * Looks first in the main services, then in their additional services. An id found in neither
     * becomes a BookingService with only the id and the group flag.
     */
    private fun serviceById(appointment: Appointment, id: Int): BookingService {
        appointment.services.firstOrNull { it.id == id }?.let { return it }
        val additional = appointment.services.flatMap { it.additionalServices }.firstOrNull { it.id == id }
        val isGroup = appointment.isGroupAppointment
        return additional?.let { BookingService(id = it.id, title = it.name ?: "", image = it.image, duration = it.duration, isGroupAppointment = isGroup, prices = it.prices) }
                ?: BookingService(id = id, isGroupAppointment = isGroup)
    }
}

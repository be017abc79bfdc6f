/*
 * Defines the contract between the booking calendar presenter and its views. The presenter holds
 * the chosen staff id and calendar item. The base view receives calendar results, errors, the
 * month label and the month dates. Two view variants extend it: one takes recommended dates, times
 * and calendar items, and the other takes a flat list of free times. Presenter hooks with empty
 * bodies let each subclass choose whether to handle dates, times and arrows.
 */
package com.ralvevex.app7004.fragment.booking.calendar

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.model.booking.RecommendedDate
import com.ralvevex.app7004.model.booking.single.FullCalendar
import com.ralvevex.app7004.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app7004.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app7004.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

interface BookingCalendarContract {

    abstract class Presenter : BasePresenter() {

        abstract var selectedStaffId: Int

        /**
         * Null means no time is chosen; the fragments set it back to null whenever the date or the
         * staff changes.
         */
        abstract var selectedCalendarItem: CalendarItem?

        abstract fun serverTitle(): String?

        abstract fun requestPaginationCalendar()

        abstract fun requestCalendar()

        abstract fun fetchCurrentMonth()


        abstract fun fetchSuggestedFreeTimes()

        abstract fun fetchDefaultFreeTimes()


        /**
         * Empty by default, so presenters that do not track a selected date ignore the call.
         */
        open fun setSelectedDatePosition(position: Int) {
        }

        abstract fun fetchDates()

        open fun fetchTimes() {
        }


        open fun onArrowRightClicked() {
        }

        open fun onArrowLeftClicked() {
        }

        open fun onBookingDateClicked() {
        }

    }

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar)

        fun onRequestDefaultFullCalendarSuccess(response: FullCalendar)

        /**
         * Both arguments are nullable, so a view must cope with an error that has no id or no
         * message.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)

        fun updateCurrentMonth(month: String)

        fun setMonthDates(dates: List<LocalDateTime>)
    }

    /**
     * Also acts as the click listener for its own calendar and recommended-date adapters, so item
     * clicks reach the view directly.
     */
    interface BlueberryView : View, BlueberryBookingCalendarAdapter.OnBookingCalendarItemClickListener, BlueberryRecommendedDateAdapter.OnRecommendedDateItemClickListener {

        fun fillRecommendedDates(recommendedDates: List<RecommendedDate>)

        fun setTimes(times: List<LocalTime>)

        fun addMonthDates(dates: List<LocalDateTime>)

        fun setCalendarItems(times: List<CalendarItem>)

        fun addCalendarItems(times: List<CalendarItem>)

        fun setCalendarItemsWithoutScroll(times: List<CalendarItem>)

    }

    interface SubstanceView : View {

        fun setFreeTimes(items: List<CalendarItem>)

    }

}

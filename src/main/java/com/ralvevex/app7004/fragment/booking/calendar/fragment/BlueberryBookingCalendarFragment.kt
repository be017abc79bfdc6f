/*
 * Runs a booking calendar screen where a horizontal date strip, a vertical time column and a grid
 * of calendar slots scroll together. Each view's scroll listener moves its partner view, and
 * removes the partner's listener during that move so the offset is not sent back. Horizontal
 * scrolling also asks the presenter for the next page when the last date is fully visible, and
 * updates the month and year labels from the first fully visible date. setTimes creates the grid
 * adapter, so it must run before any calendar items are set or a staff click clears the selection.
 * Picking a slot shows the next button and stores the item on the presenter.
 */
package com.ralvevex.app7004.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app7004.fragment.booking.calendar.presenter.BlueberryBookingCalendarPresenter
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.model.booking.RecommendedDate
import com.ralvevex.app7004.model.booking.single.FullCalendar
import com.ralvevex.app7004.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app7004.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app7004.recycler.adapter.booking.date.BlueberryBookingDateAdapter
import com.ralvevex.app7004.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter
import com.ralvevex.app7004.recycler.adapter.booking.staff.BlueberryBookingStaffAdapter
import com.ralvevex.app7004.recycler.adapter.booking.time.BlueberryBookingTimeAdapter
import com.ralvevex.app7004.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app7004.recycler.decoration.GridDividerItemDecoration
import com.ralvevex.app7004.util.colorizeButtons
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import timber.log.Timber
import java.util.ArrayList

class BlueberryBookingCalendarFragment : BaseBookingCalendarFragment(), BookingCalendarContract.BlueberryView {

    private val statusBar: View by view(R.id.mainStatusBar)
    private val staffDivider: View by view(R.id.staff_divider)
    private val calendarNestedScroll: NestedScrollView by view(R.id.calendar_nested_scroll)
    private val timeNestedScroll: NestedScrollView by view(R.id.time_nested_scroll)
    private val recyclerCalendar: RecyclerView by view(R.id.recycler_calendar)
    private val yearView: TextView by view(R.id.year)
    private val recyclerRecommendedDates: RecyclerView by view(R.id.recycler_recommended_dates)

    /**
     * bookingCalendarAdapter is assigned only in initCalendarRecycler, which only setTimes calls;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var bookingCalendarAdapter: BlueberryBookingCalendarAdapter
    private lateinit var bookingTimesAdapter: BlueberryBookingTimeAdapter
    private lateinit var bookingRecommendedDatesAdapter: BlueberryRecommendedDateAdapter

    /**
     * NestedScrollView reports absolute scrollX and scrollY here, not deltas, so the partner view
     * uses scrollTo with the same values.
     */
    private val onTimeScrollListener = NestedScrollView.OnScrollChangeListener { _, dx, dy, _, _ ->
        setVerticalScrollingCalendar(dx, dy)
    }

    /**
     * Mirrors onTimeScrollListener in the other direction: the grid's vertical position is copied
     * onto the time column.
     */
    private val onCalendarVerticalScrollListener = NestedScrollView.OnScrollChangeListener { _, dx, dy, _, _ ->
        setScrollingTime(dx, dy)
    }

    /**
     * RecyclerView.onScrolled gives deltas, so the partner view is moved with scrollBy rather than
     * scrollTo.
     */
    private val onDateScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setHorizontalScrollingCalendar(dx, dy)
            addNewMonth()
        }
    }

    /**
     * Grid scrolling drives the date strip, and pagination is checked from here as well, so
     * whichever view the user drags, new dates are requested.
     */
    private val onCalendarHorizontalScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setScrollingDate(dx, dy)
            addNewMonth()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, nextBtn)
        // Shows the current year until the first scroll takes the year from the visible date.
        yearView.text = LocalDateTime.now().year.toString()
        initRecommendedDatesRecycler()
    }

    /**
     * With HORIZONTAL orientation the span count sets the number of rows, and items fill each
     * column top to bottom: with 10 spans, items 0 to 9 form the first column and item 10 starts
     * the second.
     */
    private fun initCalendarRecycler(spanCount: Int) {
        recyclerCalendar.run {
            layoutManager = GridLayoutManager(context, spanCount, GridLayoutManager.HORIZONTAL, false)
            addItemDecoration(GridDividerItemDecoration(context, R.drawable.background_booking_calendar_item_border))
            bookingCalendarAdapter = BlueberryBookingCalendarAdapter(this@BlueberryBookingCalendarFragment)
            adapter = bookingCalendarAdapter
        }
    }

    private fun initRecommendedDatesRecycler() {
        with(recyclerRecommendedDates) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
            bookingRecommendedDatesAdapter = BlueberryRecommendedDateAdapter(menuController, this@BlueberryBookingCalendarFragment)
            adapter = bookingRecommendedDatesAdapter
        }
    }

    override fun initTimesRecycler() {
        with(timesRv) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            // Times are shown in the format stored in the app config.
            bookingTimesAdapter = BlueberryBookingTimeAdapter(menuController.appConfigStorage.timeFormat)
            adapter = bookingTimesAdapter
        }
    }

    override fun getBookingCalendarPresenter(serviceId: Int,
                                             additionalServiceIds: List<Int>): BlueberryBookingCalendarPresenter {
        return BlueberryBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)
    }

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff divider is shown only when no additional services are present.
        staffDivider.setVisible(additionalServiceIds.isEmpty())
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getStaffAdapter(): BlueberryBookingStaffAdapter {
        return BlueberryBookingStaffAdapter(menuController, onBookingStaffItemClick)
    }

    override fun getDatesAdapter(): BlueberryBookingDateAdapter {
        return BlueberryBookingDateAdapter(menuController)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_calendar_blueberry
    }

    override fun fillRecommendedDates(recommendedDates: List<RecommendedDate>) {
        bookingRecommendedDatesAdapter.setRecommendedDates(recommendedDates)
    }

    override fun initListeners() {
        // The base listeners are attached first, then the four scroll listeners that keep the
        // views in sync.
        super.initListeners()
        datesRv.addOnScrollListener(onDateScrollListener)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    // The own listener is detached while syncing so the scroll is not echoed back to the source view
    private fun setVerticalScrollingCalendar(dx: Int, dy: Int) {
        with(calendarNestedScroll) {
            setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> })
            scrollTo(dx, dy)
            setOnScrollChangeListener(onCalendarVerticalScrollListener)
        }
    }

    /**
     * clearOnScrollListeners removes every scroll listener on the grid, not just this fragment's,
     * and only onCalendarHorizontalScrollListener is added back.
     */
    private fun setHorizontalScrollingCalendar(dx: Int, dy: Int) {
        with(recyclerCalendar) {
            clearOnScrollListeners()
            scrollBy(dx, dy)
            addOnScrollListener(onCalendarHorizontalScrollListener)
        }
    }

    /**
     * Same pattern for the date strip: all its scroll listeners are cleared, the delta is applied,
     * and only onDateScrollListener is reattached.
     */
    private fun setScrollingDate(dx: Int, dy: Int) {
        with(datesRv) {
            clearOnScrollListeners()
            scrollBy(dx, dy)
            addOnScrollListener(onDateScrollListener)
        }
    }

    private fun setScrollingTime(dx: Int, dy: Int) {
        // Sets a no-op listener instead of null so scrollTo does not call back into
        // setVerticalScrollingCalendar.
        with(timeNestedScroll) {
            setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> })
            scrollTo(dx, dy)
            setOnScrollChangeListener(onTimeScrollListener)
        }
    }

    /**
     * Runs on every onScrolled event of either the date strip or the grid.
     */
    private fun addNewMonth() {
        updateDatesList()
        updateMonth()
    }

    // Requests the next page of the calendar once the last date is fully visible
    private fun updateDatesList() {
        // For example, with 31 dates loaded, a last fully visible position of 30 triggers a
        // request. With an empty adapter both sides are -1, so a request is also made.
        if (dateLayoutManager.findLastCompletelyVisibleItemPosition() == bookingDatesAdapter.itemCount - 1) {
            presenter.requestPaginationCalendar()
        }
    }

    /**
     * Reads the first fully visible date and updates the labels only when its short month name
     * differs from the one shown, so scrolling from December into January changes both month and
     * year.
     */
    private fun updateMonth() {
        val index = dateLayoutManager.findFirstCompletelyVisibleItemPosition()
        val date = bookingDatesAdapter.getDateByPosition(index)
        if (date.monthOfYear().asShortText != monthTv.text.toString()) {
            monthTv.text = date.monthOfYear().asShortText
            yearView.text = date.year.toString()
        }
    }

    override fun setMonthDates(dates: List<LocalDateTime>) {
        // New month data replaces the list, so the strip goes back to its first date.
        bookingDatesAdapter.setDates(dates)
        datesRv.scrollToPosition(0)
    }

    override fun addMonthDates(dates: List<LocalDateTime>) {
        // Appends a page without moving the scroll position.
        bookingDatesAdapter.addDates(dates)
    }

    override fun setTimes(times: List<LocalTime>) {
        bookingTimesAdapter.setTimes(times)
        // GridLayoutManager rejects a span count below 1, so an empty time list still builds the
        // grid with one row.
        initCalendarRecycler(maxOf(times.size, 1))
    }

    override fun setCalendarItems(times: List<CalendarItem>) {
        bookingCalendarAdapter.setCalendarItems(times)
        // Both the grid and the date strip go back to position 0 so their columns stay aligned.
        recyclerCalendar.scrollToPosition(0)
        datesRv.scrollToPosition(0)
    }

    override fun setCalendarItemsWithoutScroll(times: List<CalendarItem>) {
        // Swaps the items but keeps the current scroll position of the grid and dates.
        bookingCalendarAdapter.setCalendarItems(times)
    }

    override fun addCalendarItems(times: List<CalendarItem>) {
        // Adds a page to the grid without resetting it.
        bookingCalendarAdapter.addCalendarItems(times)
    }

    override fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int) {
        Timber.d("onBookingCalendarItemClick")
        // The button is made visible, then faded to full opacity.
        nextBtn.setVisible(true)
        nextBtn.animate().alpha(1F).start()
        bookingCalendarAdapter.selectItem(position)
        // The presenter keeps the chosen slot for the next step.
        presenter.selectedCalendarItem = calendarItem
    }

    /**
     * Each access returns a new lambda, which getStaffAdapter passes to the staff adapter. It runs
     * the base handling, then clears any slot selected in the grid.
     */
    override val onBookingStaffItemClick: (Int, Int) -> Unit
        get() = { position, staffId ->
            super.onBookingStaffItemClick.invoke(position, staffId)
            bookingCalendarAdapter.unSelectAll()
        }

    override fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int) {
        Timber.d("onRecommendedDateItemClick")
        bookingRecommendedDatesAdapter.selectItem(position)
        // The date's position is looked up twice, once to scroll the strip to it and once to mark
        // it selected.
        datesRv.smoothScrollToPosition(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
        bookingDatesAdapter.selectItem(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
    }

    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        // Times are requested and recommended dates filled before the base class handles the
        // response.
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestDefaultFullCalendarSuccess(response)
    }

    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        // Same order as for the default calendar, applied to the suggested-calendar response.
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestSuggestedFullCalendarSuccess(response)
    }

    companion object {

        /**
         * Tag built from the class's simple name.
         */
        val TAG: String = BlueberryBookingCalendarFragment::class.java.simpleName

        fun newInstance(serviceId: Int, categoryName: String, description: String,
                        additionalServiceIds: List<Int>): BlueberryBookingCalendarFragment {
            val fragment = BlueberryBookingCalendarFragment()

            val arguments = Bundle()
            arguments.putInt("EXTRA_SERVICE_ID", serviceId)
            arguments.putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
            arguments.putString("EXTRA_DESCRIPTION", description)
            // putIntegerArrayList needs an ArrayList, so the list of extra service ids is copied
            // into one.
            arguments.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
            fragment.arguments = arguments
            return fragment
        }
    }
}

/*
 * Adds time-slot selection to the base booking calendar fragment and ties it to a presenter that
 * sends free times as a flat list. Clicks on a date, a staff member or an arrow clear any chosen
 * time before the presenter reacts. As a result, presenter.selectedCalendarItem only ever holds a
 * time picked after the current date and staff were set. Subclasses must assign the lateinit
 * bookingTimesAdapter before any click or setFreeTimes call.
 */
package com.ralvevex.app7004.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.CallSuper

import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app7004.fragment.booking.calendar.presenter.SubstanceBookingCalendarPresenter
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.recycler.adapter.booking.time.BaseSelectableBookingTimeAdapter
import com.ralvevex.app7004.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg

import org.joda.time.LocalDateTime

import timber.log.Timber

abstract class BaseTimeSelectableBookingCalendarFragment : BaseBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    protected val arrowLeft: ImageView by view(R.id.calendar_arrow_left)
    protected val arrowRight: ImageView by view(R.id.calendar_arrow_right)
    protected val containerRecyclerDates: LinearLayout by view(R.id.container_recyclers_dates)

    protected lateinit var bookingTimesAdapter: BaseSelectableBookingTimeAdapter

    /**
     * The order matters: the date is highlighted and the times are cleared first, then the
     * selection is dropped and the new position is set. Only after that is onBookingDateClicked
     * called, so the presenter sees the new date and no stale time.
     */
    protected val onBookingDateClick: (Int) -> Unit = { position: Int ->
        bookingDatesAdapter.selectItem(position)

        bookingTimesAdapter.unSelectAll()

        val presenter = presenter
        presenter.selectedCalendarItem = null
        presenter.setSelectedDatePosition(position)
        presenter.onBookingDateClicked()
    }

    /**
     * Keeps the adapter highlight and the presenter's selection in step; the position is used only
     * for the highlight.
     */
    protected val onBookingTimeClick: (CalendarItem, Int) -> Unit = { calendarItem, position ->
        bookingTimesAdapter.selectItem(position)
        presenter.selectedCalendarItem = calendarItem
    }

    /**
     * Runs the base staff handling first, then clears the time selection in both the adapter and
     * the presenter.
     */
    override val onBookingStaffItemClick: (Int, Int) -> Unit = { position, staffId ->
        super.onBookingStaffItemClick.invoke(position, staffId)

        bookingTimesAdapter.unSelectAll()
        presenter.selectedCalendarItem = null
    }

    /**
     * Subclasses that override this must call super, or the next button loses its brand-gradient
     * background.
     */
    @CallSuper
    protected open fun initViews() {
        nextBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initViews()
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>): SubstanceBookingCalendarPresenter {
        return SubstanceBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)
    }

    override fun initDatesRecycler() {
        super.initDatesRecycler()
        datesRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
    }

    override fun initListeners() {
        super.initListeners()
        // Before paging, selects the first date when the list is non-empty, which also clears the
        // chosen time. With an empty list, only the presenter is notified.
        arrowLeft.setOnClickListener {
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick.invoke(0)
            }

            presenter.onArrowLeftClicked()
        }
        arrowRight.setOnClickListener {
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick.invoke(0)
            }

            presenter.onArrowRightClicked()
        }
    }

    /**
     * An empty list hides the whole dates container and leaves the adapter's old dates in place.
     * Otherwise the dates are replaced and the list scrolls back to the first date.
     */
    override fun setMonthDates(dates: List<LocalDateTime>) {
        containerRecyclerDates.setVisible(dates.isNotEmpty())
        if (dates.isNotEmpty()) {
            bookingDatesAdapter.setDates(dates)
            datesRv.scrollToPosition(0)
        }
    }

    override fun setFreeTimes(items: List<CalendarItem>) {
        bookingTimesAdapter.setItems(items)
    }
}

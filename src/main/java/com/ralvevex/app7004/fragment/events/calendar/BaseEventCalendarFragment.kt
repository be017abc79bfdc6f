/*
 * A base fragment that shows a month calendar with event days marked and an event list beneath it,
 * driven by an EventCalendarContract presenter. onAttach takes the MenuController from the host
 * activity, and onViewCreated builds the presenter from it, sets up the calendar and list, then
 * requests events for the current time. Changing month requests that month's events. Presenter
 * callbacks switch the flipper to its content page and then mark calendar days, fill the adapter
 * or show an error toast. Subclasses supply the layout, adapter, toolbar title and font paths.
 */
package com.ralvevex.app7004.fragment.events.calendar

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.model.event.EventCalendarItem
import com.ralvevex.app7004.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundDrawableStroke
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.view.EventCalendarView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener

import java.util.Calendar
import java.util.Locale

import timber.log.Timber

abstract class BaseEventCalendarFragment : BaseFragment(), EventCalendarContract.View {

    companion object {
        // Index of the content page in the view flipper
        private const val CONTENT_VIEW_CHILD_ID = 1

        @JvmStatic
        val TAG: String = BaseEventCalendarFragment::class.java.simpleName
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    /**
     * Set in onAttach, which runs before onViewCreated, so presenter construction and the brand
     * colour reads can rely on it.
     */
    protected lateinit var menuController: MenuController
    /**
     * Assigned only in onViewCreated; reading it earlier, including through getPresenter, throws
     * because it is lateinit.
     */
    internal lateinit var presenter: EventCalendarContract.Presenter
    override fun getPresenter() = presenter

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val viewFlipper by view<ViewFlipper>(R.id.event_calendar_view_flipper)
    protected val calendarView by view<EventCalendarView>(R.id.calendar)
    private val eventsRv by view<RecyclerView>(R.id.events_recycler)

    abstract val recyclerAdapter: EventCalendarRecyclerAdapter

    /**
     * Built on first access, which needs the fragment attached: context!! throws otherwise.
     */
    internal val calendarCircleIconBg: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.background_calendar_circle)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = EventCalendarPresenter(this, menuController)
        initCalendarView()
        initRecycler()
        presenter.loadEventsFullCalendar(Calendar.getInstance().timeInMillis)
    }

    @CallSuper
    open fun initCalendarView() {
        // Runs before the posted block, so the drawable already carries the brand colour when the
        // decorator receives it.
        calendarCircleIconBg?.let {
            it.colorizeBackgroundDrawableStroke(menuController.brandColor)
        }

        calendarView.apply {
            // The calendar setup is queued on the view's message queue rather than run at once
            // inside onViewCreated.
            post {
                setSelectionColor(menuController.brandColor)
                setHeaderTextAppearance(android.R.style.TextAppearance_Medium)
                setCurrentDate(Calendar.getInstance())
                setHeaderTextTypeFace(headerFontPath)
                setTextTypeFace(textFontPath)

                setOnMonthChangedListener(object : OnMonthChangedListener {
                    override fun onMonthChanged(materialCalendarView: MaterialCalendarView, calendarDay: CalendarDay) {
                        // Only year, month and day are replaced, so the time of day stays the
                        // current one; for a change to a day in March of a given year, the millis
                        // sent are that date at the present hour and minute.
                        val calendar = Calendar.getInstance(Locale.getDefault()).apply {
                            set(calendarDay.year, calendarDay.month, calendarDay.day)
                        }
                        presenter.loadEventsCalendar(calendar.timeInMillis)
                    }
                })
                addDecorator(calendarCircleIconBg?.let { CircleCalendarDecorator(it) })
            }
        }
    }

    private fun initRecycler() {
        // Declares that adapter content changes do not alter the RecyclerView's own size.
        eventsRv.setHasFixedSize(true)
        eventsRv.layoutManager = LinearLayoutManager(eventsRv.context)
        eventsRv.adapter = recyclerAdapter
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title is set again after returning from another screen.
        setToolbarTitle(getString(R.string.CALENDAR))
    }

    abstract fun setToolbarTitle(title: String)

    /**
     * A tapped event opens its details screen through the host's navigation controller.
     */
    override fun onCalendarEventItemClick(eventId: Long) {
        Timber.d("onCalendarEventItemClick, eventId = $eventId")
        menuController.navigationController.goEventDetails(eventId)
    }

    override fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>) {
        // Every load callback, the error one included, leaves the flipper on the content page.
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        // No selection is cleared here, so marked days from earlier loads stay marked.
        eventsCalendar.forEach {
            calendarView.setDateSelected(CalendarDay.from(it.day.toDate()), true)
        }
    }

    @CallSuper
    override fun onLoadEventsSuccess(events: List<Event>) {
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        // An empty result hides the list and leaves the adapter's earlier events in place.
        eventsRv.setVisible(events.isNotEmpty())
        if (events.isNotEmpty()) {
            recyclerAdapter.setEvents(events)
        }
    }

    override fun onLoadEventsError(errorId: Int?, errorMsg: String?) {
        // context!! throws if the error arrives after the fragment has detached.
        showErrorToast(context!!, errorId, errorMsg)
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
    }

    /**
     * Read inside the posted calendar setup, so subclasses must be able to return them by the time
     * it runs.
     */
    abstract val headerFontPath: String
    abstract val textFontPath: String
}

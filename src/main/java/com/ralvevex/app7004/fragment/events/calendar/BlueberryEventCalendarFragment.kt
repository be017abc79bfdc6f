/*
 * Shows the event calendar screen: a date label over a sliding-up panel that holds the event list,
 * with an empty-state block for days without events. The label starts at today's date and, after
 * each day picked on the calendar, shows that day while the presenter is asked for its events. The
 * events come back through onLoadEventsSuccess, which toggles the empty block before the base
 * class handles the list. The toolbar and status bar are styled before the base view setup runs.
 */
package com.ralvevex.app7004.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app7004.util.getSpaceDate
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import org.joda.time.LocalDateTime
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

class BlueberryEventCalendarFragment : BaseEventCalendarFragment() {

    override val headerFontPath: String = "fonts/montserrat_medium.ttf"
    override val textFontPath: String = "fonts/montserrat_regular.ttf"

    private val statusBar by view<View>(R.id.status_bar)

    private val slidingLayout by view<SlidingUpPanelLayout>(R.id.sliding_layout)
    internal val dateView by view<TextView>(R.id.date)

    private val containerEmpty by view<LinearLayout>(R.id.container_empty)

    override fun getLayoutRes() = R.layout.fragment_event_calendar_blueberry

    override val recyclerAdapter: EventCalendarRecyclerAdapter by lazy {
        EventCalendarRecyclerAdapter(menuController, this)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Styling runs before super.onViewCreated, so the toolbar and status bar are styled before
        // the base class does its own view setup.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        initSlidingLayout()
        dateView.text = LocalDateTime.now().getSpaceDate()
    }

    private fun initSlidingLayout() {
        slidingLayout.shadowHeight = SLIDING_PANEL_SHADOW_HEIGHT
        // The dimension resource is a float in pixels; toInt truncates it, so 72.6 gives 72.
        slidingLayout.panelHeight = slidingLayout.resources.getDimension(R.dimen.events_calendar_panel_height).toInt()
    }

    override fun initCalendarView() {
        super.initCalendarView()
        calendarView.apply {
            // The listener is set in a posted runnable, so it is attached only after the base
            // setup and any work already queued on the view.
            post {
                setOnDateChangedListener(object : OnDateSelectedListener {
                    override fun onDateSelected(view: MaterialCalendarView, calendarDay: CalendarDay, selected: Boolean) {
                        val calendar = Calendar.getInstance(Locale.getDefault())
                        // Only year, month and day are set, so the hour, minute and second keep
                        // the current time, and the millis sent to the presenter include that time
                        // of day.
                        calendar.set(calendarDay.year, calendarDay.month, calendarDay.day)

                        dateView.text = LocalDateTime.fromCalendarFields(calendar).getSpaceDate()
                        presenter.loadEventsByDate(calendar.timeInMillis)
                    }
                })
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        // The title argument is ignored; the toolbar always shows the CALENDAR string.
        toolbar.title = getString(R.string.CALENDAR)
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        // The empty block is visible exactly when the list has no events, and it is set before the
        // base class gets the list.
        containerEmpty.setVisible(events.isEmpty())
        super.onLoadEventsSuccess(events)
    }

    companion object {
        /**
         * A shadow height of zero means the panel is drawn with no shadow.
         */
        private const val SLIDING_PANEL_SHADOW_HEIGHT = 0

        fun newInstance(): BlueberryEventCalendarFragment = BlueberryEventCalendarFragment()
    }
}

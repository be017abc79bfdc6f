/*
 * Shows a calendar of events for the selected day, using the substance toolbar and fonts. It
 * extends the base calendar fragment by supplying the layout, fonts, toolbar title and adapter,
 * and by adding a date listener after the calendar is set up. A tapped date is turned into epoch
 * milliseconds and passed to the presenter. Loaded events come back through onLoadEventsSuccess,
 * which also toggles an empty-state image.
 */
package com.ralvevex.app7004.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

class SubstanceEventCalendarFragment : BaseEventCalendarFragment() {

    companion object {
        val TAG: String = SubstanceEventCalendarFragment::class.java.simpleName

        fun newInstance() = SubstanceEventCalendarFragment()
    }

    override val headerFontPath = "fonts/avenir_black.ttf"

    override val textFontPath = "fonts/avenir_roman.ttf"

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    private val emptyView by view<ImageView>(R.id.empty_view)

    /**
     * Built lazily on first access, so menuController is read only at that point rather than when
     * the fragment is constructed.
     */
    override val recyclerAdapter by lazy { EventCalendarRecyclerAdapter(menuController, this) }

    override fun getLayoutRes() = R.layout.fragment_event_calendar_substance

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // The substance toolbar is set up before the base view setup runs.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
    }

    override fun initCalendarView() {
        super.initCalendarView()

        calendarView.apply {
            // The listener is attached from a posted task. It takes effect only after the base
            // setup and the rest of the current UI-thread work have finished.
            post {
                setOnDateChangedListener(object : OnDateSelectedListener {
                    override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
                        val calendar = Calendar.getInstance(Locale.getDefault())
                        // Only year, month and day are replaced, so hour, minute and second stay
                        // those of the moment of the tap. A tap at 14:30 yields the chosen date at
                        // 14:30, not midnight.
                        calendar.set(date.year, date.month, date.day)
                        presenter.loadEventsByDate(calendar.timeInMillis)
                    }
                })
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        super.onLoadEventsSuccess(events)
        // The empty-state image's visibility follows whether the returned list is empty.
        emptyView.setVisible(events.isEmpty())
    }
}

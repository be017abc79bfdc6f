/*
 * A horizontal row that shows one day's name beside a vertical list of that day's working hours,
 * with the layouts and day names supplied by subclasses. Construction inflates the subclass layout
 * into the row and wires a WorkingHoursAdapter to the nested list. After that, setDailySchedule
 * fills both parts and setTimeFormatter changes how times are rendered.
 */
package com.ralvevex.app7004.view.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.about.DailySchedule
import com.ralvevex.app7004.recycler.adapter.about.WorkingHoursAdapter
import org.joda.time.format.DateTimeFormatter
import timber.log.Timber

abstract class BaseScheduleRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These values are read inside init, before subclass initializers run, so overrides must be
     * computed getters rather than stored fields.
     */
    @get:LayoutRes
    abstract val layoutId: Int
    @get:LayoutRes
    abstract val layoutWorkingHoursId: Int

    private lateinit var dayTextView: TextView
    private lateinit var workHoursRecycler: RecyclerView
    private lateinit var workingHoursAdapter: WorkingHoursAdapter

    abstract val daysOfWeek: Array<String> 

    init {
        Timber.d("init")
        orientation = HORIZONTAL

        val root = View.inflate(context, layoutId, this)

        dayTextView = root.findViewById(R.id.day_name)
        workHoursRecycler = root.findViewById(R.id.recycler_work_hours)

        initRecycler()
    }

    private fun initRecycler() {
        workingHoursAdapter = WorkingHoursAdapter(layoutWorkingHoursId)
        workHoursRecycler.setHasFixedSize(true)
        workHoursRecycler.isNestedScrollingEnabled = false
        workHoursRecycler.layoutManager = LinearLayoutManager(workHoursRecycler.context, RecyclerView.VERTICAL, false)
        workHoursRecycler.adapter = workingHoursAdapter
    }

    /**
     * dayOfWeek indexes daysOfWeek directly, so it must lie within the array's bounds; for
     * example, 0 picks the array's first entry.
     */
    fun setDailySchedule(dailySchedule: DailySchedule) {
        dayTextView.text = daysOfWeek[dailySchedule.dayOfWeek]
        workingHoursAdapter.setWorkingHours(dailySchedule.workTimes)
    }

    /**
     * The formatter is handed over before the adapter is reassigned, so the rebinding already uses
     * it.
     */
    fun setTimeFormatter(formatter: DateTimeFormatter) {
        workingHoursAdapter.setTimeFormatter(formatter)
        workHoursRecycler.adapter = workingHoursAdapter //notifies adapter about data set changed
    }
}

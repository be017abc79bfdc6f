/*
 * A schedule row variant that supplies the blueberry row and hour-item layouts and reloads its day
 * names from a string array on each access, all through getters that the base init can read.
 */
package com.ralvevex.app7004.view.schedule

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R

class BlueberryScheduleRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseScheduleRow(context, attrs, defStyleAttr) {

    override val layoutId: Int get() = R.layout.layout_blueberry_schedule_row
    override val layoutWorkingHoursId: Int get() = R.layout.item_blueberry_about_us_work_hour
    override val daysOfWeek: Array<String> get() = resources.getStringArray(R.array.blueberry_days_of_week)
}

/*
 * Shows a working period as "start - end", formatting both millisecond values with the formatter
 * given through setTimeFormat, in the UTC zone.
 */
package com.ralvevex.app7004.recycler.holder.about

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.about.TimePeriod
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class WorkingHoursViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val workHourView = itemView.findViewById<TextView>(R.id.work_hour)
    private val timeFormatUtc: DateTimeFormatter = DateTimeFormat.forPattern("KK:mm a").withZoneUTC()
    /**
     * Has no value until setTimeFormat runs, so bind before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var timeFormatterExplicit: DateTimeFormatter

    fun bind(timePeriod: TimePeriod) {
        val startTime = formatHour(timePeriod.start)
        val endTime = formatHour(timePeriod.end)

        workHourView.text = "$startTime - $endTime"
    }

    /**
     * withZoneUTC overrides the supplied formatter's zone, so a value of 32400000 ms prints as
     * 09:00 in that formatter's pattern.
     */
    private fun formatHour(timeMillis: Long) = timeFormatterExplicit.withZoneUTC().print(timeMillis)

    fun setTimeFormat(formatter: DateTimeFormatter) {
        timeFormatterExplicit = formatter
    }
}

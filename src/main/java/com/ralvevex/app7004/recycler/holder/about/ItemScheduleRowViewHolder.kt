/*
 * Hands a daily schedule and a time formatter to the BaseScheduleRow in the item layout, which
 * does the drawing.
 */
package com.ralvevex.app7004.recycler.holder.about

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.about.DailySchedule
import com.ralvevex.app7004.view.schedule.BaseScheduleRow
import org.joda.time.format.DateTimeFormatter

class ItemScheduleRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val scheduleRow = itemView.findViewById<BaseScheduleRow>(R.id.schedule_row)

    /**
     * Both values are set on every bind, so a recycled row takes the current schedule and
     * formatter.
     */
    fun bind(dailySchedule: DailySchedule, formatter: DateTimeFormatter) {
        scheduleRow.setDailySchedule(dailySchedule)
        scheduleRow.setTimeFormatter(formatter)
    }

}

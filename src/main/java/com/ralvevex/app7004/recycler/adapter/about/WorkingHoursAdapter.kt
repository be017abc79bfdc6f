/*
 * Shows time periods in an item layout given by the caller. Each row is formatted by a Joda
 * DateTimeFormatter, which must be supplied through setTimeFormatter before rows bind.
 */
package com.ralvevex.app7004.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.model.about.TimePeriod
import com.ralvevex.app7004.recycler.holder.about.WorkingHoursViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

import org.joda.time.format.DateTimeFormatter

class WorkingHoursAdapter(
    private val itemLayoutId: Int
) : RecyclerView.Adapter<WorkingHoursViewHolder>() {

    /**
     * Unset until setTimeFormatter runs; binding before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var formatter: DateTimeFormatter
    private val workingHours = mutableListOf<TimePeriod>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkingHoursViewHolder {
        return WorkingHoursViewHolder(parent.inflate(itemLayoutId))
    }

    override fun onBindViewHolder(holder: WorkingHoursViewHolder, position: Int) {
        // The formatter is handed to the holder before bind, so the bind call formats with it.
        holder.setTimeFormat(formatter)
        holder.bind(workingHours[position])
    }

    override fun getItemCount() = workingHours.size

    /**
     * Replaces all periods and redraws every row.
     */
    fun setWorkingHours(workingHours: List<TimePeriod>) {
        this.workingHours.clear()
        this.workingHours.addAll(workingHours)
        notifyDataSetChanged()
    }

    /**
     * No notify call follows, so rows already shown keep the old formatter until they are rebound,
     * for example by a later setWorkingHours.
     */
    fun setTimeFormatter(formatter: DateTimeFormatter) {
        this.formatter = formatter
    }
}

/*
 * Shows a plain list of LocalTime values with no selection or click handling. Each row is inflated
 * from the blueberry layout and formatted by its holder with the TimeFormat given once at
 * construction.
 */
package com.ralvevex.app7004.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.settings.appstyle.TimeFormat
import com.ralvevex.app7004.recycler.holder.booking.time.BlueberryBookingTimeViewHolder
import org.joda.time.LocalTime

class BlueberryBookingTimeAdapter(private val timeFormat: TimeFormat) :
    RecyclerView.Adapter<BlueberryBookingTimeViewHolder>() {
    private val times: MutableList<LocalTime> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_time_blueberry, parent, false)
        return BlueberryBookingTimeViewHolder(view, timeFormat)
    }

    override fun onBindViewHolder(holder: BlueberryBookingTimeViewHolder, position: Int) =
        holder.bind(times[position])

    override fun getItemCount(): Int = times.size

    /**
     * Replaces rather than appends: the old times are dropped and the whole list is redrawn, so an
     * empty input leaves an empty list.
     */
    fun setTimes(times: List<LocalTime>) {
        this.times.let {
            it.clear()
            it.addAll(times)
            notifyDataSetChanged()
        }
    }
}

/*
 * Shows one booked service in a booking detail list: its name with duration, its formatted price,
 * the weekday date and a time range built from the start and end dates.
 */
package com.ralvevex.app7004.recycler.holder.profile

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.history.appointment.AppointmentService
import com.ralvevex.app7004.util.formatPrice
import com.ralvevex.app7004.util.getBookingConfirmServiceTime
import com.ralvevex.app7004.util.getWeekDate

class MyBookingServiceViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val serviceNameWithDuration: TextView = root.findViewById(R.id.service_name_with_duration)
    private val servicePrice: TextView = root.findViewById(R.id.service_price)
    private val serviceTimeDay: TextView = root.findViewById(R.id.service_time_day)
    private val serviceTimeHour: TextView = root.findViewById(R.id.service_time_hour)

    fun bindModel(model: AppointmentService) {
        val minuteText = serviceNameWithDuration.resources.getString(R.string.MIN)
        // No space is added between the duration and the unit. For example, name Haircut, duration
        // 30 and a MIN string of " min" give "Haircut, 30 min", so any spacing must come from the
        // string resource.
        serviceNameWithDuration.text = model.name + ", " + model.duration + minuteText
        servicePrice.text = formatPrice(model.price.currency, model.price.value)
        serviceTimeDay.text = model.startDate.getWeekDate()
        // The hour text uses both the start and end dates, while the day text above uses only the
        // start date.
        serviceTimeHour.text = getBookingConfirmServiceTime(model.startDate, model.endDate)
    }
}

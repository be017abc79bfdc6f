/*
 * Base for holders that show one service on a booking confirmation. It owns the name, price, date
 * and time views but fills only the time range. Subclasses override bind, call super first as
 * CallSuper requires, and then fill the other views in their own format.
 */
package com.ralvevex.app7004.recycler.holder.booking.confirmservice

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.getBookingConfirmServiceTime

import org.joda.time.LocalDateTime

abstract class BaseBookingConfirmServiceViewHolder(protected val root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {
    
    protected val nameView: TextView by view(R.id.name)
    protected val priceView: TextView by view(R.id.price)
    protected val dateView: TextView by view(R.id.date)
    protected val timeView: TextView by view(R.id.time)
    
    @CallSuper
    open fun bind(service: BookingService, startDate: LocalDateTime) {
        // The end time is the start plus the service duration in minutes; for example, a start of
        // 10:00 with a duration of 45 gives 10:45.
        val endTime = startDate.plusMinutes(service.duration)
        timeView.text = getBookingConfirmServiceTime(startDate, endTime)
    }
}

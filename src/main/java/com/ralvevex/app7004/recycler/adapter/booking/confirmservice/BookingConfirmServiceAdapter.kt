/*
 * Lists the services of a single CalendarItem, pairing each service with the time at the same
 * index. Both the view holder type and its layout come from the booking template, through
 * menuController.
 */
package com.ralvevex.app7004.recycler.adapter.booking.confirmservice

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder

class BookingConfirmServiceAdapter(private val menuController: MenuController) :
    RecyclerView.Adapter<BaseBookingConfirmServiceViewHolder>() {

    /**
     * Must be set through setData before the RecyclerView asks for the item count. Reading a
     * lateinit property before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var calendarItem: CalendarItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingConfirmServiceViewHolder {
        return menuController.bookingTemplate.getConfirmServiceViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseBookingConfirmServiceViewHolder, position: Int) {
        val service = calendarItem.services[position]
        // services and times are read as parallel lists, so times needs at least as many entries
        // as services.
        holder.bind(service, calendarItem.times[position])
    }

    override fun getItemCount(): Int {
        return calendarItem.services.size
    }

    fun setData(calendarItem: CalendarItem) {
        this.calendarItem = calendarItem
        notifyDataSetChanged()
    }
}

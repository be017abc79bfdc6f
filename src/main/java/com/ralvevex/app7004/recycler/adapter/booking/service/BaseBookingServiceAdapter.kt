/*
 * Base class for the booking-service lists. It owns the service list and the single selected
 * position, while subclasses supply only onCreateViewHolder and so decide the row layout and
 * holder type. Binding, list replacement and moving the highlight work as in the recommended-date
 * list. Clicks are reported through a function value rather than an interface.
 */
package com.ralvevex.app7004.recycler.adapter.booking.service

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.recycler.holder.booking.service.BaseBookingServiceViewHolder

abstract class BaseBookingServiceAdapter(private val onBookingServiceItemClickListener: (BookingService, Int) -> Unit) : RecyclerView.Adapter<BaseBookingServiceViewHolder>() {

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

    private val bookingServices = mutableListOf<BookingService>()
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BaseBookingServiceViewHolder, position: Int) {
        holder.bind(bookingServices[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener { onBookingServiceItemClickListener(bookingServices[position], position) }
    }

    override fun getItemCount() = bookingServices.size

    fun setBookingServices(bookingServices: List<BookingService>) {
        this.bookingServices.clear()
        this.bookingServices.addAll(bookingServices)
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    /**
     * Rebinds the currently highlighted row and then resets the selection to -1. After that
     * redraw, no row matches the selection and each row is bound as unselected.
     */
    fun unSelectAll() {
        lastSelectedPosition.let {
            notifyItemChanged(it)
            lastSelectedPosition = NO_SELECTED_POSITION
        }
    }
}

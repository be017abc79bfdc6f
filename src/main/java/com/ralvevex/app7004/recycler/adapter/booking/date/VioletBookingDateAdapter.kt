/*
 * Violet date strip. It inflates its own layout and forwards each row tap, as a position, to the
 * callback passed in. The tap leaves the highlight where it is until selectItem is called.
 */
package com.ralvevex.app7004.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7004.R
import com.ralvevex.app7004.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app7004.recycler.holder.booking.date.VioletBookingDateViewHolder

class VioletBookingDateAdapter(
    private val onBookingDateClickListener: (Int) -> Unit
) : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_violet, parent, false)
        return VioletBookingDateViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Replaces any listener a recycled holder kept from an earlier row, so a tap reports the
        // position last bound.
        holder.itemView.setOnClickListener { onBookingDateClickListener.invoke(position) }
    }
}

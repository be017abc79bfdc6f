/*
 * Blueberry date strip. It inflates its own row layout and passes menuController to each view
 * holder. Binding and selection are inherited unchanged, and no click listener is set here.
 */
package com.ralvevex.app7004.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app7004.recycler.holder.booking.date.BlueberryBookingDateViewHolder

class BlueberryBookingDateAdapter(private val menuController: MenuController) : BaseBookingDateAdapter() {

    /**
     * Each holder gets menuController, together with the inflated blueberry layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_blueberry, parent, false)
        return BlueberryBookingDateViewHolder(view, menuController)
    }
}

/*
 * Selectable date cell whose date field shows the getMonthDay text beneath the base class's short
 * weekday.
 */
package com.ralvevex.app7004.recycler.holder.booking.date

import android.view.View
import com.ralvevex.app7004.util.getMonthDay
import org.joda.time.LocalDateTime

class SubstanceBookingDateViewHolder(root: View) : BaseSelectableBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)

        dateView.text = date.getMonthDay()
    }
}

/*
 * Adds a selection marker to the base date cell, shown only while that cell's item is selected.
 */
package com.ralvevex.app7004.recycler.holder.booking.date

import android.view.View
import android.widget.ImageView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import org.joda.time.LocalDateTime

abstract class BaseSelectableBookingDateViewHolder(root: View) : BaseBookingDateViewHolder(root) {

    private val selectedView by view<ImageView>(R.id.selected_view)

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        // Set on every bind, so a recycled holder drops the previous item's marker state.
        selectedView.setVisible(isSelected)
    }
}

/*
 * Violet time row that adds a book label and a selector icon to the base bind, and both follow the
 * selection state.
 */
package com.ralvevex.app7004.recycler.holder.booking.time

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.model.settings.appstyle.TimeFormat
import com.ralvevex.app7004.util.extension.android.setVisible

class VioletBookingTimeViewHolder(root: View, timeFormat: TimeFormat) : BaseBookingTimeViewHolder(root, timeFormat) {

    /**
     * bind never changes these dividers; they are public so other code can reach them.
     */
    val dividerTop: View = root.findViewById(R.id.dividerTop)
    val dividerBottom: View = root.findViewById(R.id.dividerBottom)

    private val selectorView: ImageView = root.findViewById(R.id.selector_view)
    private val bookLabel: TextView = root.findViewById(R.id.label_book)

    /**
     * super.bind runs first to set the time and overlay. Then, when isSelected is true, the book
     * label hides and the selector shows its selected drawable; when false, the label shows and
     * the unselected drawable is used.
     */
    override fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        super.bind(baseCalendarItem, isSelected)
        bookLabel.setVisible(!isSelected)
        val resId = if (isSelected) R.drawable.ic_payment_method_selected_violet
                else R.drawable.ic_payment_method_unselected_violet
        selectorView.setImageResource(resId)
    }

}

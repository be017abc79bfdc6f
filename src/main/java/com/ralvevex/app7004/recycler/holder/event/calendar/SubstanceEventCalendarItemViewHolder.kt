/*
 * Calendar event row that paints a vertical line with the MenuController brand gradient, after the
 * base bind sets name and address.
 */
package com.ralvevex.app7004.recycler.holder.event.calendar

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.util.extension.android.colorizeGradientView

class SubstanceEventCalendarItemViewHolder(itemView: View,
                                                    private val menuController: MenuController
) : BaseEventCalendarItemViewHolder(itemView) {

    private val line = itemView.findViewById<View>(R.id.line)

    override fun bind(event: Event) {
        super.bind(event)
        // The gradient is applied again on every bind, so the line follows whatever gradient the
        // controller holds when the row is bound, running top to bottom.
        line.colorizeGradientView(menuController.brandGradient, GradientDrawable.Orientation.TOP_BOTTOM)
    }
}

/*
 * Calendar event row that colours its shapes from the MenuController brand colour, after the base
 * bind fills in name and address.
 */
package com.ralvevex.app7004.recycler.holder.event.calendar

import android.view.View
import android.widget.ImageView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7004.util.extension.android.setVisible

class BlueberryEventCalendarItemViewHolder(itemView: View,
                                                    private val menuController: MenuController
) : BaseEventCalendarItemViewHolder(itemView) {

    private val selectedShape = itemView.findViewById<ImageView>(R.id.selected_shape)
    private val defaultShape = itemView.findViewById<ImageView>(R.id.default_shape)

    override fun bind(event: Event) {
        super.bind(event)
        // Only the row at adapter position 0 shows the selected shape. The position is read at
        // bind time, so a row that moves to or from the top needs to be bound again for the marker
        // to follow it.
        selectedShape.setVisible(adapterPosition == 0)
        defaultShape.colorizeBackgroundShape(menuController.brandColor)
    }
}

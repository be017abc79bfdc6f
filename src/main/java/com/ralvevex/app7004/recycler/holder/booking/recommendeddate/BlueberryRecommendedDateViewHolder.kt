/*
 * Binds one recommended date cell: a date label from getDefaultDayMonth and a selection marker
 * tinted with the brand colour, with the label turning white while selected and grey otherwise.
 */
package com.ralvevex.app7004.recycler.holder.booking.recommendeddate

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.RecommendedDate
import com.ralvevex.app7004.util.getDefaultDayMonth
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view

class BlueberryRecommendedDateViewHolder(
    private val root: View,
    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val date by view<TextView>(R.id.date)
    private val selectedView by view<ImageView>(R.id.selected_view)

    /**
     * Each bind sets marker visibility, tint, label text and label colour, so a recycled holder
     * shows nothing left from its previous item.
     */
    fun bind(recommendedDate: RecommendedDate, isSelected: Boolean) {
        selectedView.setVisible(isSelected)
        date.text = recommendedDate.date.getDefaultDayMonth()
        // Tinted on every bind, even while hidden, so the marker already has the current brand
        // colour when it becomes visible.
        selectedView.colorizeBackgroundShape(menuController.brandColor)

        if (isSelected) {
            date.setTextColor(Color.WHITE)
        } else {
            date.setTextColor(ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }
}

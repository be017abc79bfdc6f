/*
 * Drawer row with a white background and brand-coloured text that also shows an icon after the
 * base binding.
 */
package com.ralvevex.app7004.recycler.holder.drawer

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.DrawerItem

class SubstanceDrawerViewHolder(itemView: View, @ColorInt brandColor: Int)
    : BaseDrawerViewHolder(itemView, brandColor) {

    override fun getBackgroundColor() = Color.WHITE
    override fun getTextColor() = brandColor

    private val iconView = itemView.findViewById<ImageView>(R.id.icon)

    override fun bind(drawerItem: DrawerItem) {
        super.bind(drawerItem)
        // Every item shown by this holder needs an iconId. A null id throws here, after the base
        // bind has already set the title, badge and click listener.
        iconView.setImageResource(drawerItem.iconId!!)
    }
}

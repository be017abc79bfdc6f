/*
 * Drawer row with a brand-coloured background and white text, and the base bind gives the
 * notification badge the same pair of colours.
 */
package com.ralvevex.app7004.recycler.holder.drawer

import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt

class BlueberryDrawerViewHolder(itemView: View, @ColorInt brandColor: Int)
    : BaseDrawerViewHolder(itemView, brandColor) {

    override fun getBackgroundColor() = brandColor
    override fun getTextColor() = Color.WHITE
}

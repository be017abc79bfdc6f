/*
 * Binds one colour option: its name and a circle filled with the parsed colour string. Only the
 * exact value "#ffffff" gets a 1-wide black border so the white circle stays visible. The match is
 * case-sensitive, so "#FFFFFF" gets no border.
 */
package com.ralvevex.app7004.recycler.holder.shop.cart

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.productdetails.option.Option
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundShape

import de.hdodenhof.circleimageview.CircleImageView

class ItemSubstanceColorOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(option: Option) = with(itemView) {
        findViewById<TextView>(R.id.optionNameTv).text = option.name
        if (option.value == WHITE_COLOR) {
            setupColorBorder(BORDER_WIDTH, Color.BLACK, this)
        } else {
            setupColorBorder(0, -1, this)
        }
        // Color.parseColor throws IllegalArgumentException when the value is not a parsable colour
        // string.
        findViewById<CircleImageView>(R.id.dimensionColor).colorizeBackgroundShape(Color.parseColor(option.value))
    }

    /**
     * A width of 0 draws no border, so the colour passed with it has no visible effect.
     */
    private fun setupColorBorder(borderWidth: Int, borderColor: Int, itemView: View) {
        itemView.findViewById<CircleImageView>(R.id.dimensionColor).setBorderWidth(borderWidth)
        itemView.findViewById<CircleImageView>(R.id.dimensionColor).setBorderColor(borderColor)
    }

    companion object {
        private const val BORDER_WIDTH = 1
        private const val WHITE_COLOR = "#ffffff"
    }
}

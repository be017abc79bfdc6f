/*
 * Binds one color option row in the blueberry dimension picker: the option name as the title, a
 * circle showing the option's color, and a divider. The value is read as a color string. White
 * gets its own prepared circle, and every other color tints one background drawable. That drawable
 * is loaded once per holder and reused on each bind.
 */
package com.ralvevex.app7004.recycler.holder.shop.dimensionpicker

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.productdetails.option.Option
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.parseColor
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

class BlueberryDimensionsColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    private val circularWhiteBackgroundDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal_for_white)
    private val circularBackgroundDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        itemView.findViewById<TextView>(R.id.dimensionTitleTv).apply { text = option.name }
        val value = option.value
        // The comparison ignores case, so "#FFFFFF" and "#ffffff" both take the white drawable and
        // skip parsing.
        if (value.equals(WHITE_COLOR, true)) {
            itemView.findViewById<CircleImageView>(R.id.dimensionValueTv).setImageDrawable(circularWhiteBackgroundDrawable)
        } else {
            Timber.d("ColorTag%s", value)
            // The value is parsed with the project's parseColor String extension, unlike the
            // substance color holder, which calls Color.parseColor.
            circularBackgroundDrawable!!.colorizeDrawable(value.parseColor())
            itemView.findViewById<CircleImageView>(R.id.dimensionValueTv).setImageDrawable(circularBackgroundDrawable)
        }
        itemView.findViewById<View>(R.id.itemDivider).apply {
            // The divider shows on unselected rows and is hidden on the selected one.
            setVisible(!isSelected)
        }
    }

    companion object {
        private const val WHITE_COLOR = "#ffffff"
    }

}

/*
 * Binds a color-only option row in the substance picker, showing the option value as a filled
 * circle. The isSelected flag is not used, and no title is set.
 */
package com.ralvevex.app7004.recycler.holder.shop.dimensionpicker

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.productdetails.option.Option
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import de.hdodenhof.circleimageview.CircleImageView

class SubstanceDimensionColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    private val circularWhiteBackgroundDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal_for_white)
    private var circularBackgroundDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        val value = option.value
        // A case-insensitive match on white picks the separate white drawable, so "#FFFFFF" is
        // never parsed.
        if (value.equals(WHITE_COLOR, true)) {
            itemView.findViewById<CircleImageView>(R.id.dimensionColorIv).setImageDrawable(circularWhiteBackgroundDrawable)
        } else {
            // Color.parseColor throws IllegalArgumentException for strings it cannot read, so
            // every non-white option value must be a valid color string such as "#RRGGBB" or
            // "#AARRGGBB".
            circularBackgroundDrawable!!.colorizeDrawable(Color.parseColor(value))
            itemView.findViewById<CircleImageView>(R.id.dimensionColorIv).setImageDrawable(circularBackgroundDrawable)

        }
    }

    companion object {
        private const val WHITE_COLOR = "#ffffff"
    }

}

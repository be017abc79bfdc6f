/*
 * Binds one text option row in the blueberry picker: the option name as the title, the option
 * value as text, and a divider shown only while the row is not selected.
 */
package com.ralvevex.app7004.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.productdetails.option.Option
import com.ralvevex.app7004.util.extension.android.setVisible

class BlueberryDimensionsTextViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    override fun bind(option: Option, isSelected: Boolean) {
        itemView.findViewById<TextView>(R.id.dimensionTitleTv).apply { text = option.name }
        val value = option.value
        itemView.findViewById<TextView>(R.id.dimensionValueTv).apply { text = value }
        itemView.findViewById<View>(R.id.itemDivider).apply {
            setVisible(!isSelected)
        }
    }

}

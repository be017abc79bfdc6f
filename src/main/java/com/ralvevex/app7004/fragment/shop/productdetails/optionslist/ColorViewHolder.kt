package com.ralvevex.app7004.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.productdetails.OptionsTable
import com.ralvevex.app7004.model.shop.productdetails.option.Option
import com.ralvevex.app7004.util.parseColor

/**
 * Colour option: its swatch shows the option's value as a colour; the frame around it follows
 * the option's state through ItemViewHolder.
 */
class ColorViewHolder(root: View,
                      backgroundColors: ColorStateList,
                      onClick: (Option) -> Unit) :
        ItemViewHolder(root, backgroundColors, onClick) {

    private val colorView: View = root.findViewById(R.id.color)

    override fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        super.bind(optionModel, optionState)
        colorView.setBackgroundColor(parseColor(optionModel.value))
    }
}

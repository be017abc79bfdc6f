/*
 * An option row drawn as a text button. The base holder receives the option and its state, and
 * this holder adds the option's value as the button label. The text color list is set once when
 * the holder is created, so the color comes from the view's state rather than being reset on every
 * bind.
 */
package com.ralvevex.app7004.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.productdetails.OptionsTable
import com.ralvevex.app7004.model.shop.productdetails.option.Option

class TextViewHolder(root: View,
                     backgroundColors: ColorStateList,
                     textColors: ColorStateList,
                     onClick: (Option) -> Unit) :
        ItemViewHolder(root, backgroundColors, onClick) {

    private val button: TextView

    init {
        this.button = root.findViewById(R.id.button) as TextView
        button.setTextColor(textColors)
    }

    override fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        super.bind(optionModel, optionState)

        // Runs after the base bind, then shows the option's value as the label.
        button.text = optionModel.value
    }
}

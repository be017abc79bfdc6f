package com.ralvevex.app7004.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.model.shop.productdetails.OptionsTable
import com.ralvevex.app7004.model.shop.productdetails.option.Option

/**
 * One option of the options list: checked when selected, disabled when no dimension has it with
 * the other chosen options, its background taken from backgroundColors for that state; a tap
 * hands the option to onClick.
 */
open class ItemViewHolder(root: View,
                          private val backgroundColors: ColorStateList,
                          private val onClick: (Option) -> Unit) : RecyclerView.ViewHolder(root) {

    open fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        val isSelected = optionState == OptionsTable.OptionState.SELECTED
        (itemView as? Checkable)?.isChecked = isSelected
        itemView.isSelected = isSelected
        itemView.isEnabled = optionState != OptionsTable.OptionState.UNAVAILABLE
        val checkedState = if (isSelected) android.R.attr.state_checked else -android.R.attr.state_checked
        itemView.setBackgroundColor(backgroundColors.getColorForState(intArrayOf(checkedState), backgroundColors.defaultColor))
        itemView.setOnClickListener { onClick(optionModel) }
    }
}

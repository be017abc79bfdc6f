/*
 * Holds the options chosen in a dimension picker and shows each one as a row, choosing a color row
 * or a text row from its OptionType, with both holder kinds built by the injected
 * AbstractShopTemplate. The same selectedOptions list is both the adapter's data and the picker's
 * selection state. addAll replaces it and refreshes, addOrRemoveOption edits it without any
 * refresh, and setPreviousSelectedOptions marks entries as SELECTED against a list of available
 * dimensions.
 */
package com.ralvevex.app7004.recycler.adapter.shop.dimensionpicker

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.model.shop.DimensionsModel
import com.ralvevex.app7004.model.shop.productdetails.option.Option
import com.ralvevex.app7004.model.shop.productdetails.option.OptionType
import com.ralvevex.app7004.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app7004.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder

class DimensionsAdapter(private val template: AbstractShopTemplate) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable, so edits from outside change what the adapter shows, and the caller must
     * notify the adapter after making them.
     */
    val selectedOptions = ArrayList<Option>()

    fun addAll(optionList: List<Option>) {
        selectedOptions.clear()
        selectedOptions.addAll(optionList)
        notifyDataSetChanged()
    }

    fun setPreviousSelectedOptions(
            availableDimensionValues: List<DimensionsModel>,
            isUpdateSelected: Boolean
    ) {
        availableDimensionValues.forEach {
            val options = it.options
            // Only selected entries that this model's options list contains are checked, and each
            // one whose value is found there gets its pickerValueState set to SELECTED.
            selectedOptions.filter { options.contains(it) }.forEach { selectedOption ->
                options.firstOrNull { it.value == selectedOption.value }?.let {
                    selectedOption.pickerValueState = PickerValueState.SELECTED
                }
            }

            if (isUpdateSelected) {
                // This runs once per model while isUpdateSelected is true, so three models give
                // three full refreshes.
                notifyDataSetChanged()
            }
        }
    }

    /**
     * isSelected is the option's state before the tap: true removes the option and false adds it.
     * Neither path notifies the adapter.
     */
    fun addOrRemoveOption(option: Option, isSelected: Boolean) {
        if (isSelected) {
            selectedOptions.remove(option)
        } else {
            cleverAdd(option)
        }
    }

    /**
     * Keeps at most one option per name. Adding Size L while Size M is selected removes M and
     * appends L at the end of the list.
     */
    private fun cleverAdd(optionToAdd: Option) {
        val options = selectedOptions.filter { it.name == optionToAdd.name }
        selectedOptions.removeAll(options)
        selectedOptions.add(optionToAdd)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_TEXT -> template.getDimensionTextViewHolder(inflater, parent)
            VIEW_TYPE_COLOR -> template.getDimensionColorViewHolder(inflater, parent)
            else -> throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        // With 4 options, only position 3 gets isLast true, which lets the holder treat the final
        // row differently.
        val isLast = position == itemCount - 1
        val option = selectedOptions[position]
        when (itemViewType) {
            VIEW_TYPE_COLOR -> (holder as BaseDimensionViewHolder).bind(option, isLast)
            VIEW_TYPE_TEXT -> (holder as BaseDimensionViewHolder).bind(option, isLast)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only COLOR gets the color layout and every other type shares the text layout, so these
        // two constants are the only values onCreateViewHolder can receive.
        return when (selectedOptions[position].type) {
            OptionType.COLOR -> VIEW_TYPE_COLOR
            OptionType.SIZE -> VIEW_TYPE_TEXT
            OptionType.WIDTH -> VIEW_TYPE_TEXT
            OptionType.HEIGHT -> VIEW_TYPE_TEXT
            OptionType.LENGTH -> VIEW_TYPE_TEXT
            OptionType.VOLUME -> VIEW_TYPE_TEXT
            OptionType.WEIGHT -> VIEW_TYPE_TEXT
            OptionType.DIAGONAL -> VIEW_TYPE_TEXT
            OptionType.CUSTOM -> VIEW_TYPE_TEXT
        }
    }

    override fun getItemCount() = selectedOptions.size

    companion object {
        private const val VIEW_TYPE_TEXT = 0
        private const val VIEW_TYPE_COLOR = 1
    }
}

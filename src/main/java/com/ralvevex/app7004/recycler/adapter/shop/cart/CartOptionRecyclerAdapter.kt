/*
 * Shows a product's options in a RecyclerView and picks either a text holder or a color holder for
 * each item, inflating each from a layout id supplied by the caller. addAll replaces the whole
 * list and refreshes every row. getItemViewType maps the option type to a view type,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder casts it back using that
 * same mapping.
 */
package com.ralvevex.app7004.recycler.adapter.shop.cart

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.model.shop.productdetails.option.Option
import com.ralvevex.app7004.model.shop.productdetails.option.OptionType
import com.ralvevex.app7004.recycler.holder.shop.cart.ItemSubstanceColorOptionViewHolder
import com.ralvevex.app7004.recycler.holder.shop.cart.ItemSubstanceTextOptionViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class CartOptionRecyclerAdapter(
    @LayoutRes
    private val textTypeLayoutId: Int,
    @LayoutRes
    private val colorTypeLayoutId: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TEXT_VIEW_TYPE = 0
    private val COLOR_VIEW_TYPE = 1

    private val optionList = arrayListOf<Option>()

    /**
     * Clearing first means the call replaces the list rather than appending to it; passing an
     * empty list empties the view.
     */
    fun addAll(optionList: List<Option>) {
        this.optionList.clear()
        this.optionList.addAll(optionList)
        notifyDataSetChanged()
    }

    /**
     * Only COLOR gets the color holder; every other listed type, for example SIZE or CUSTOM, gets
     * the text holder.
     */
    override fun getItemViewType(position: Int) = when (optionList[position].type) {
        OptionType.COLOR -> COLOR_VIEW_TYPE
        OptionType.SIZE,
        OptionType.WEIGHT,
        OptionType.VOLUME,
        OptionType.DIAGONAL,
        OptionType.LENGTH,
        OptionType.WIDTH,
        OptionType.HEIGHT,
        OptionType.CUSTOM -> TEXT_VIEW_TYPE
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TEXT_VIEW_TYPE -> ItemSubstanceTextOptionViewHolder(viewGroup.inflate(textTypeLayoutId))
            COLOR_VIEW_TYPE -> ItemSubstanceColorOptionViewHolder(viewGroup.inflate(colorTypeLayoutId))
            else -> throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val optionModel = optionList[position]
        // The casts hold because onCreateViewHolder chose the holder class from the same
        // getItemViewType value for this position.
        if (viewType == TEXT_VIEW_TYPE) {
            (viewHolder as ItemSubstanceTextOptionViewHolder).bind(optionModel)
        } else if (viewType == COLOR_VIEW_TYPE) {
            (viewHolder as ItemSubstanceColorOptionViewHolder).bind(optionModel)
        }
    }

    override fun getItemCount() = optionList.size
}

/*
 * Common type for dimension picker rows, so one adapter can bind text and color rows alike with an
 * option and its selected flag.
 */
package com.ralvevex.app7004.recycler.holder.shop.dimensionpicker

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.model.shop.productdetails.option.Option

abstract class BaseDimensionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(option: Option, isSelected: Boolean)

}

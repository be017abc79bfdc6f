/*
 * Drives the grid of product options. The product's dimensions are wrapped in an OptionsTable for
 * ProductOptionsAdapter, and the adapter's selected dimension is written back into the product
 * model whenever the adapter reports a change. A GridLayoutManager is built just before the list
 * is first drawn. Column count and span sizes come from measuring a detached text option view, so
 * each text option takes as many spans as its text needs, capped at one row.
 */
package com.ralvevex.app7004.fragment.shop.productdetails.base

import android.view.View
import android.view.ViewGroup

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.shop.productdetails.optionslist.ProductOptionsAdapter
import com.ralvevex.app7004.model.shop.productdetails.OptionsTable
import com.ralvevex.app7004.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app7004.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app7004.util.extension.android.doOnPreDraw

import kotlin.math.floor
import kotlin.math.min

class OptionsController(
        private val productModel: BaseProductModel,
        private val productOptionsRv: androidx.recyclerview.widget.RecyclerView,
        menuController: MenuController
    ) {

    /**
     * productModel.dimensions must be non-null when the controller is built; otherwise
     * construction throws.
     */
    private val productOptionsAdapter = ProductOptionsAdapter(OptionsTable(productModel.dimensions!!), menuController)
    /**
     * Only onChanged is overridden, so item range notifications don't copy the selection into
     * productModel.
     */
    private val pickedDimensionObserver = object: androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            productModel.pickedDimension = productOptionsAdapter.selectedDimension
        }
    }

    /**
     * Assumes the list's layout manager is a GridLayoutManager; any other type makes the cast
     * throw.
     */
    private val maxSpanCount: Int get() = (productOptionsRv.layoutManager as androidx.recyclerview.widget.GridLayoutManager).spanCount
    /**
     * Pixel width of one column, e.g. a 1080 px list with 4 spans gives 270.0.
     */
    private val spanWidth: Float get() = 1.0f * productOptionsRv.width / maxSpanCount
    /**
     * Used only for measuring text widths.
     */
    private val dummyTextItem: android.widget.TextView

    init {
        productOptionsAdapter.registerAdapterDataObserver(pickedDimensionObserver)
        // The parent is passed so the view gets layout params, which getItemWidth casts to
        // MarginLayoutParams.
        dummyTextItem = productOptionsAdapter.createTextOptionView(productOptionsRv.parent as ViewGroup)
        // Deferred until pre-draw, when the list's width is known and the column count can be
        // computed from it.
        productOptionsRv.doOnPreDraw {
            it.layoutManager = createOptionsLayoutManager(productOptionsRv)
            it.adapter = productOptionsAdapter
        }
    }

    fun getSelectedDimension(): Dimension? {
        return productOptionsAdapter.selectedDimension
    }

    val hasUnselectedOption: Boolean
        get() = productOptionsAdapter.hasUnselectedOption

    private fun createOptionsLayoutManager(view: ViewGroup): androidx.recyclerview.widget.GridLayoutManager {
        // Integer division of list width by one measured item, e.g. 1080 px / 200 px gives 5
        // columns; the adapter is told this maximum.
        val spanCount = view.width / getItemWidth()
        productOptionsAdapter.maxSpanCount = spanCount
        val spanSizeLookup = object : androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val positionType = productOptionsAdapter.getItemViewType(position)
                // type 0 fills the whole row, type 1 is sized by its text, type 2 takes a single span
                return when (positionType) {
                    0 -> maxSpanCount
                    1 -> calculateSpanSizeForText(position)
                    2 -> 1
                    else -> throw IllegalStateException("Unexpected item type=$positionType")
                }
            }
        }
        return androidx.recyclerview.widget.GridLayoutManager(view.context, spanCount).apply {
            this.spanSizeLookup = spanSizeLookup
        }
    }

    private fun calculateSpanSizeForText(position: Int): Int {
        // The option's text is loaded into the dummy view so that the next measurement reflects
        // it.
        dummyTextItem.text = productOptionsAdapter.getItem(position)?.value
        // One span is added after flooring so the text never gets fewer spans than it needs. For
        // example, 300 px / 270.0 = 1.11, which floors to 1 and becomes 2 spans. An exact fit also
        // gains one span.
        val optionsSpanSize = floor(getItemWidth().toDouble() / spanWidth).toInt() + 1
        // Caps the result so one option never asks for more spans than a row holds.
        return min(optionsSpanSize, maxSpanCount)
    }

    private fun getItemWidth(): Int {
        // UNSPECIFIED specs let the TextView take its natural size for its current text.
        val itemSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val itemSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        dummyTextItem.measure(itemSpecWidth, itemSpecHeight)
        val params = dummyTextItem.layoutParams as ViewGroup.MarginLayoutParams
        // Margins are added because measuredWidth excludes them, e.g. 180 px of text plus 10 px on
        // each side gives 200 px.
        val horizontalMargin = params.leftMargin + params.rightMargin
        return dummyTextItem.measuredWidth + horizontalMargin
    }
}

/*
 * Adds space below the items of the last row of a list or grid, so the final row does not sit
 * flush with the bottom edge.
 */
package com.ralvevex.app7004.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceAfterItemsDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                state: RecyclerView.State) {
        // GridLayoutManager extends LinearLayoutManager, so the grid branch must come first to
        // read the real span count.
        val spanCount = when (parent.layoutManager) {
            is GridLayoutManager -> (parent.layoutManager as GridLayoutManager).spanCount
            is LinearLayoutManager -> 1
            else -> throw IllegalArgumentException(
                    "Unsupported layoutManager type: ${parent.layoutManager?.javaClass?.name}"
            )
        }

        // Assumes each item takes one span. With 10 items in 3 columns, 10 % 3 = 1, so only
        // position 9 gets the space. With 9 items the remainder is 0 and becomes 3, which covers
        // positions 6 to 8.
        var lastRowCount = state.itemCount % spanCount
        if (lastRowCount == 0) {
            lastRowCount = spanCount
        }

        if (parent.getChildAdapterPosition(view) >= state.itemCount - lastRowCount) {
            // Items outside the last row keep the zero offsets that RecyclerView passes in.
            outRect.bottom = space
            outRect.top = 0
        }
    }
}

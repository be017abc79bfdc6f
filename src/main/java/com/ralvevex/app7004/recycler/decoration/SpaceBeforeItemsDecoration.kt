/*
 * Adds space above the items of the first row of a list or grid, the top-edge counterpart of
 * SpaceAfterItemsDecoration.
 */
package com.ralvevex.app7004.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceBeforeItemsDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                state: RecyclerView.State) {
        // The grid branch comes before the linear one because GridLayoutManager extends
        // LinearLayoutManager.
        val spanCount = when (parent.layoutManager) {
            is GridLayoutManager -> (parent.layoutManager as GridLayoutManager).spanCount
            is LinearLayoutManager -> 1
            else -> throw IllegalArgumentException(
                "Unsupported layoutManager type: ${parent.layoutManager!!.javaClass.name}"
            )
        }

        // When each item takes one span, positions below spanCount form the first row. With 3
        // columns, positions 0 to 2 get the space; in a plain list only position 0 does.
        if (parent.getChildAdapterPosition(view) < spanCount) {
            outRect.bottom = 0
            outRect.top = space
        }
    }
}

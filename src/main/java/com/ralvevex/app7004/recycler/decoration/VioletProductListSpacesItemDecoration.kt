/*
 * Sets the offsets of each item in a RecyclerView grid of gridSize columns from its adapter
 * position, giving edge columns and the first and last rows the outer spacings and splitting the
 * inner spacing between neighbouring columns. A flag kept between calls ties a middle column's
 * left offset to the item measured just before it.
 */
package com.ralvevex.app7004.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class VioletProductListSpacesItemDecoration(private val sizeGridSpacingInside: Int,
                                            private val sizeGridSpacingTopBottom: Int,
                                            private val sizeGridSpacingRightLeft: Int,
                                            private val gridSize: Int) : RecyclerView.ItemDecoration() {

    /**
     * Set after a first-column item and cleared by every other branch, so a middle column's result
     * depends on which getItemOffsets call came before it.
     */
    private var needLeftSpacing = false

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Share of the inner spacing that each column gives up; for a width of 1000, gridSize 3
        // and inside 30 this is 333 - 313 = 20.
        val width = parent.width / gridSize - ((parent.width.toFloat() - sizeGridSpacingInside.toFloat() * (gridSize.toFloat() - 1)) / gridSize.toFloat()).toInt()

        val frameWidth = width.toInt()
        val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition

        if (itemPosition < gridSize) {
            outRect.top = sizeGridSpacingTopBottom
        } else {
            outRect.top = sizeGridSpacingInside
        }
        if (itemPosition % gridSize == 0) {
            outRect.left = sizeGridSpacingRightLeft
            outRect.right = frameWidth
            needLeftSpacing = true
        } else if ((itemPosition + 1) % gridSize == 0) {
            needLeftSpacing = false
            outRect.right = sizeGridSpacingRightLeft
            outRect.left = frameWidth
        } else if (needLeftSpacing) {
            needLeftSpacing = false
            // The first column gave frameWidth on its right, so this left offset makes the gap add
            // up to sizeGridSpacingInside; with the numbers above, 20 + 10 = 30.
            outRect.left = sizeGridSpacingInside - frameWidth
            if ((itemPosition + 2) % gridSize == 0) {
                outRect.right = sizeGridSpacingInside - frameWidth
            } else {
                outRect.right = sizeGridSpacingInside / 2
            }
        } else {
            if ((itemPosition + 2) % gridSize == 0) {
                needLeftSpacing = false
                outRect.left = sizeGridSpacingInside / 2
                outRect.right = sizeGridSpacingInside - frameWidth
            } else {
                needLeftSpacing = false
                outRect.left = sizeGridSpacingInside / 2
                outRect.right = sizeGridSpacingInside / 2
            }
        }

        // Only the last row gets outer bottom spacing.
        if (parent.getChildAdapterPosition(view) >= (parent.adapter!!.itemCount - 1) / gridSize * gridSize) {
            outRect.bottom = sizeGridSpacingTopBottom
        } else {
            outRect.bottom = 0
        }
    }
}

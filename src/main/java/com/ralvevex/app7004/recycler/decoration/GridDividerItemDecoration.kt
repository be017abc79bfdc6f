/*
 * Draws a line under and to the right of every visible child, on top of the list. Line thickness
 * comes from the drawable's intrinsic height and width. The drawable is either a default resource
 * or one supplied by the caller, and the same instance is repositioned for each line.
 */
package com.ralvevex.app7004.recycler.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R

/**
 * Simple grid divider for recycler view.
 * Uses [mDivider] Drawable as divider
 */
class GridDividerItemDecoration : RecyclerView.ItemDecoration {

    private val mDivider: Drawable

    constructor(context: Context) {
        mDivider = context.resources.getDrawable(R.drawable.simple_recycler_divider)
    }

    @Suppress("Unused")
    constructor(context: Context, @DrawableRes drawableId: Int) {
        mDivider = context.resources.getDrawable(drawableId)
    }

    override fun onDrawOver(canvas: Canvas,
                            parent: RecyclerView,
                            state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams
            // The horizontal line spans the full padded width of the list, not just the child, so
            // in a grid every child in a row draws the same line.
            val top = child.bottom + params.bottomMargin
            val bottom = top + mDivider.intrinsicHeight
            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(canvas)

            // The vertical line starts at the child's right edge: a child ending at 100 with a
            // drawable 1 wide gets a line from 100 to 101.
            val verticalRight = child.right + mDivider.intrinsicWidth
            val verticalLeft = verticalRight - mDivider.intrinsicWidth
            val verticalTop = child.top + params.topMargin
            // The vertical line ends where the horizontal line begins, so the two meet without
            // overlapping.
            val verticalBottom = child.bottom + params.bottomMargin
            mDivider.setBounds(verticalLeft, verticalTop, verticalRight, verticalBottom)
            mDivider.draw(canvas)
        }
    }
}

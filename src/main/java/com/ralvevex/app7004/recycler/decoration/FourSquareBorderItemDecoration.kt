/*
 * Draws a border around every visible row of a vertical list, on top of the rows, by stretching
 * one drawable into lines. The first visible child gets a top edge. Each child then gets a bottom
 * edge plus left and right strips running from its top to the bottom of that edge, so adjacent
 * rows share the line between them.
 */
package com.ralvevex.app7004.recycler.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R

class FourSquareBorderItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val mDivider: Drawable = context.resources.getDrawable(
            R.drawable.four_square_recycler_divider
    )

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.top + params.topMargin
            // Index 0 is the first attached child, not adapter position 0, so after scrolling the
            // topmost visible row still gets a top edge.
            if (i == 0) {
                drawDivider(c, left, top, right, top + mDivider.intrinsicHeight)
            }
            val dividerTop = child.bottom + params.bottomMargin
            val dividerBottom = dividerTop + mDivider.intrinsicHeight
            drawDivider(c, left, dividerTop, right, dividerBottom)
            // For a child from 10 to 50 and a drawable 2 high, the side strips run from 10 to 52
            // and so cover the corners of the bottom edge.
            drawDivider(c, left, top, left + mDivider.intrinsicWidth, dividerBottom)
            drawDivider(c, right - mDivider.intrinsicWidth, top, right, dividerBottom)
        }
    }

    /**
     * The one drawable is reused, so its bounds are set again before each draw.
     */
    private fun drawDivider(c: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        mDivider.setBounds(left, top, right, bottom)
        mDivider.draw(c)
    }
}

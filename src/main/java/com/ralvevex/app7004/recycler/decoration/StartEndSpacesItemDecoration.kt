package com.ralvevex.app7004.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Insets a horizontal list at both ends: the first item gets the space at its start and the last
 * at its end; items in between get none.
 */
class StartEndSpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val isRtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL
        if (position == 0) {
            if (isRtl) outRect.right = space else outRect.left = space
        }
        if (position == state.itemCount - 1) {
            if (isRtl) outRect.left = space else outRect.right = space
        }
    }
}

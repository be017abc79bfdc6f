package com.ralvevex.app7004.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R

/**
 * Spaces the booking date and time cells: each cell gets half of
 * R.dimen.booking_space_item_decoration on every side, so neighbours (in a row or a grid) end up
 * one full space apart.
 */
class BookingSubstanceSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val halfSpace = (context?.resources?.getDimensionPixelSize(R.dimen.booking_space_item_decoration) ?: 0) / 2

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace)
    }
}

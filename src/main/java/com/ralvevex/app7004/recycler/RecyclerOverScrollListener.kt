/*
 * Calls a lambda whenever a scroll leaves the last adapter position visible. It works with linear
 * and staggered grid layout managers by reading the furthest visible position from each.
 */
package com.ralvevex.app7004.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class RecyclerOverScrollListener(
        private val layoutManager: RecyclerView.LayoutManager,
        private val onOverScrollListener: () -> Unit
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = getLastVisiblePosition(layoutManager)

        // With 10 items, the callback fires once position 9 is visible. With an empty list,
        // itemCount − 1 is −1, so a no-position result of −1 also fires.
        if (lastVisibleItem >= totalItemCount - 1) {
            onOverScrollListener.invoke()
        }
    }

    /**
     * Any other layout manager throws on the first scroll event, not when the listener is built.
     */
    private fun getLastVisiblePosition(layoutManager: RecyclerView.LayoutManager) : Int {
        return when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                // Passing null lets the manager allocate the array, with one entry per span. The
                // largest entry is the furthest position shown in any column.
                val lastPositions = layoutManager.findLastVisibleItemPositions(null)
                return lastPositions.max()!!
            }
            else -> throw IllegalArgumentException("Only LinearLayoutManager and StaggeredGridLayoutManager are supported yet. " +
                    "But got ${layoutManager.javaClass.simpleName}")
        }
    }
}

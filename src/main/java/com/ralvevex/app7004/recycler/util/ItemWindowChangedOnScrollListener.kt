/*
 * Reports the range of fully visible item positions when scrolling stops, but only if that range
 * differs from the last one reported.
 */
package com.ralvevex.app7004.recycler.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ItemWindowChangedOnScrollListener(
    val layoutManager: LinearLayoutManager,
    val onItemWindowChanged: (Pair<Int, Int>) -> Unit
) : RecyclerView.OnScrollListener() {

    /**
     * Starts as NO_POSITION, so the first idle state with a visible item reports.
     */
    @Volatile
    var previousFirstPosition = RecyclerView.NO_POSITION

    @Volatile
    var previousLastPosition = RecyclerView.NO_POSITION

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                // Either position is NO_POSITION when no item is fully visible, and that value is
                // passed on as it is.
                val first = layoutManager.findFirstCompletelyVisibleItemPosition()
                val last = layoutManager.findLastCompletelyVisibleItemPosition()
                // For example, a previous range of (3,7) and a new range of (4,8) trigger the
                // callback, while (3,7) again does nothing.
                if (first != previousFirstPosition || last != previousLastPosition) {
                    onItemWindowChanged.invoke(Pair(first, last))
                    previousFirstPosition = first
                    previousLastPosition = last
                }
            }
            else -> return
        }
    }
}

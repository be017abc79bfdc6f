/*
 * Turns a scroll event into a bottom-reached callback: on every scroll it compares the visible
 * range of the linear layout manager with the adapter's item count, and calls the listener while
 * the last item is on screen.
 */
package com.ralvevex.app7004.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerBottomScrolledListener(
        private val layoutManager: LinearLayoutManager,
        private val listener: BottomScrolledListener
     ) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        // The first visible position plus the child count gives the position just past the visible
        // range. For example, first 17 with 3 children over 20 items gives 20 ≥ 20, so it fires,
        // and it fires again on each further scroll event.
        if (((layoutManager.findFirstVisibleItemPosition() + visibleItemCount) >= totalItemCount)) {
            listener.onScrolled()
        }
    }

    interface BottomScrolledListener {
        fun onScrolled()
    }
}

package com.ralvevex.app7004.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls the listener on each scroll event while the last visible position plus the visible child
 * count reaches the adapter's item count.
 */
class RecyclerTopScrolledListener(
        private val layoutManager: LinearLayoutManager,
        private val listener: TopScrolledListener
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        // With 20 items and 8 children, last position 12 gives 20 ≥ 20, so it fires; last position
        // 11 gives 19, so it does not.
        if ((layoutManager.findLastVisibleItemPosition() + visibleItemCount >= totalItemCount)) {
            listener.onScrolled()
        }
    }

    interface TopScrolledListener {
        fun onScrolled()
    }
}

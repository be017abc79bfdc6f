/*
 * Layout manager whose horizontal scrolling can be switched off at runtime.
 */
package com.ralvevex.app7004.util

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class ScrollLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
        LinearLayoutManager(context, orientation, reverseLayout) {

    var isScrollEnabled = true

    /**
     * Vertical scrolling is left to the default behavior.
     */
    override fun canScrollHorizontally(): Boolean {
        return isScrollEnabled && super.canScrollHorizontally()
    }
}

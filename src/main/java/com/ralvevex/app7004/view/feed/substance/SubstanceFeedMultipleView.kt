/*
 * Substance variant of the multiple-item feed view, differing from BaseFeedMultipleView only in
 * the layout id it returns.
 */
package com.ralvevex.app7004.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedMultipleView

class SubstanceFeedMultipleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    /**
     * Returns a resource id, not an inflated view.
     */
    override fun getLayoutId() = R.layout.feed_multiple_substance_layout
}

/*
 * Violet skin that only picks the layout; BaseFeedTextOnlyView handles the description and its
 * expand state.
 */
package com.ralvevex.app7004.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedTextOnlyView

/** Violet skin of BaseFeedTextOnlyView. */
class VioletFeedTextOnlyView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedTextOnlyView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_text_only_violet_layout
}

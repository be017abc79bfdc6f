/*
 * Violet skin that only chooses the layout; everything else about the multiple post comes
 * unchanged from BaseFeedMultipleView.
 */
package com.ralvevex.app7004.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedMultipleView

/** Violet skin of BaseFeedMultipleView. */
class VioletFeedMultipleView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_multiple_violet_layout
}

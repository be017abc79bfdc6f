/*
 * Violet skin that only chooses the layout; all image post behavior stays in BaseFeedImageView.
 */
package com.ralvevex.app7004.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedImageView

/** Violet skin of BaseFeedImageView. */
class VioletFeedImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_image_violet_layout
}

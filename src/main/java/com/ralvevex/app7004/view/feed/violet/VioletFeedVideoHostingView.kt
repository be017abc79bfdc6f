/*
 * Violet variant of the feed video hosting view. All behaviour comes from
 * BaseFeedVideoHostingView, and this class only answers getLayoutId with its own layout resource.
 */
package com.ralvevex.app7004.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedVideoHostingView

class VioletFeedVideoHostingView : BaseFeedVideoHostingView {

    /**
     * The shorter constructors chain to the three-argument one, passing null attributes and a zero
     * default style.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId(): Int = R.layout.feed_video_hosting_violet_layout
}

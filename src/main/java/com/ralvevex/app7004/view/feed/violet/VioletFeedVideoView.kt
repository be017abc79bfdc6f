/*
 * Violet variant of the feed video view. The behaviour lives in BaseFeedVideoView, and this class
 * only returns the violet layout id from getLayoutId.
 */
package com.ralvevex.app7004.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedVideoView

class VioletFeedVideoView : BaseFeedVideoView {

    /**
     * The one- and two-argument constructors forward to the full constructor with null attrs and
     * style 0.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId(): Int = R.layout.feed_video_violet_layout
}

/*
 * Gives BaseFeedVideoView the blueberry video layout id and inherits every other behaviour.
 */
package com.ralvevex.app7004.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedVideoView

/**
 * Default arguments let callers pass only a Context, or a Context and attributes.
 */
class BlueberryFeedVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedVideoView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_video_blueberry_layout
}

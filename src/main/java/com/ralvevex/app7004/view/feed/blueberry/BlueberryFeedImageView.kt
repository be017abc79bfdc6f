/*
 * Blueberry variant of the image feed card; BaseFeedImageView does all the work and this class
 * only names the layout it uses.
 */
package com.ralvevex.app7004.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedImageView

class BlueberryFeedImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_image_blueberry_layout
}

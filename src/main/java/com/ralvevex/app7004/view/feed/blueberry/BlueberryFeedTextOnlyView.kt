/*
 * Blueberry variant of the text-only feed card; BaseFeedTextOnlyView holds all behavior and this
 * class only supplies the layout resource it uses.
 */
package com.ralvevex.app7004.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedTextOnlyView

class BlueberryFeedTextOnlyView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedTextOnlyView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_text_only_blueberry_layout
}

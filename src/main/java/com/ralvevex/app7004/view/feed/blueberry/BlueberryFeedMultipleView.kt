/*
 * Blueberry variant of the multiple-item feed card; all behavior stays in BaseFeedMultipleView and
 * this class only supplies its layout resource.
 */
package com.ralvevex.app7004.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedMultipleView

class BlueberryFeedMultipleView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_multiple_blueberry_layout
}

/*
 * Blueberry variant of the feed's user info header; BaseFeedUserInfoView keeps all behavior and
 * this class only supplies its layout resource.
 */
package com.ralvevex.app7004.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedUserInfoView

class BlueberryFeedUserInfoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_user_info_blueberry_layout
}

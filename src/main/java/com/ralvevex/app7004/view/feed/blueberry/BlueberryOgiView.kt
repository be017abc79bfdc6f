/*
 * Points BaseOgiView at the blueberry news tag layout and adds nothing else.
 */
package com.ralvevex.app7004.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseOgiView

/**
 * defStyleAttr defaults to 0 and is passed straight to BaseOgiView.
 */
class BlueberryOgiView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : BaseOgiView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.og_tag_news_blueberry_layout
}

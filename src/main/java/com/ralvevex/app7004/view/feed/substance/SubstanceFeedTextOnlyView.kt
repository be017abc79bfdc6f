/*
 * Substance-styled text-only feed view that keeps all behaviour of BaseFeedTextOnlyView and
 * changes only the layout resource returned from getLayoutId.
 */
package com.ralvevex.app7004.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedTextOnlyView

class SubstanceFeedTextOnlyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedTextOnlyView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.feed_text_only_substance_layout
    }
}

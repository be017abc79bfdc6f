/*
 * Blueberry variant of the new-post tag view that only swaps in its own layout resource through
 * getLayoutId.
 */
package com.ralvevex.app7004.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseNewPostOgView

class BlueberryNewPostOgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseNewPostOgView(context, attrs, defStyleAttr) {

    /**
     * Expression body, so the return type is inferred as Int.
     */
    override fun getLayoutId() = R.layout.og_tag_new_post_blueberry_layout
}

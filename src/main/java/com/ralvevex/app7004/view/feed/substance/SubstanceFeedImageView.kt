/*
 * Hands BaseFeedImageView the substance image layout id, and everything else is inherited.
 */
package com.ralvevex.app7004.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedImageView

class SubstanceFeedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_image_substance_layout
}

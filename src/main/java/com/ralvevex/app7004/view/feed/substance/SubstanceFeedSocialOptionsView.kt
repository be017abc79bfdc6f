/*
 * Substance social row that supplies its layout and its liked and unliked icons to
 * BaseFeedSocialOptionsView.
 */
package com.ralvevex.app7004.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedSocialOptionsView

class SubstanceFeedSocialOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    @DrawableRes
    override val likedDrawable = R.drawable.ic_feed_liked
    @DrawableRes
    override val unlikedDrawable = R.drawable.ic_feed_unliked

    override fun getLayoutId() = R.layout.feed_social_options_substance_layout
}

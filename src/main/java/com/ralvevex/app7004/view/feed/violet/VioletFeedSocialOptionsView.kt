/*
 * Supplies the violet layout and like icons to BaseFeedSocialOptionsView.
 */
package com.ralvevex.app7004.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedSocialOptionsView

/** Violet skin of BaseFeedSocialOptionsView. */
class VioletFeedSocialOptionsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    /**
     * Both drawables are read only when a model is bound, after construction, so these
     * initializers have run by then.
     */
    @DrawableRes
    override val likedDrawable: Int = R.drawable.ic_feed_liked
    @DrawableRes
    override val unlikedDrawable: Int = R.drawable.ic_feed_unliked

    /**
     * Returns a constant, which matters because the base constructor calls it.
     */
    override fun getLayoutId(): Int = R.layout.feed_social_options_violet_layout
}

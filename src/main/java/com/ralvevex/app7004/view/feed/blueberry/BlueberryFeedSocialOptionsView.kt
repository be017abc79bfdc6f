/*
 * Blueberry variant of the social options row. BaseFeedSocialOptionsView keeps all behavior, and
 * this class only supplies its layout and the two drawable resources the base reads for the liked
 * and unliked states.
 */
package com.ralvevex.app7004.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.DrawableRes

import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedSocialOptionsView

class BlueberryFeedSocialOptionsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    @DrawableRes override val likedDrawable: Int = R.drawable.ic_feed_liked
    @DrawableRes override val unlikedDrawable: Int = R.drawable.ic_feed_unliked

    override fun getLayoutId(): Int = R.layout.feed_social_options_blueberry_layout
}

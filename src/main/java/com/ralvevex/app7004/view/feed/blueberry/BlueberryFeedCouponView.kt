/*
 * Blueberry-styled coupon card that takes its content binding from BaseFeedCouponView and adds its
 * own layout and a brand-colored copy button.
 */
package com.ralvevex.app7004.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app7004.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app7004.view.feed.BaseFeedCouponView

class BlueberryFeedCouponView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun bindModel(model: FeedModel) {
        // Styling runs after super.bindModel, so it is reapplied on every bind and wins over any
        // look the base sets on copyBtn.
        super.bindModel(model)
        val mainColor = menuController.brandColor
        copyBtn.background = blueberryBorderedButtonBg(copyBtn.resources, mainColor)
        copyBtn.setTextColor(borderedButtonTextColor(mainColor))
    }

    override fun getLayoutId(): Int = R.layout.feed_coupon_blueberry_layout
}

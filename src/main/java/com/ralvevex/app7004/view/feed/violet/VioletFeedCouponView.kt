/*
 * Violet coupon post: after the base bind fills in the code and description, it paints the copy
 * button with the brand color on every bind.
 */
package com.ralvevex.app7004.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.model.feed.FeedModel
import android.widget.TextView
import com.ralvevex.app7004.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app7004.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedCouponView

/** Violet skin of BaseFeedCouponView. */
class VioletFeedCouponView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Recomputed on each bind from menuController's current brand color.
        copyBtn.background = blueberryBorderedButtonBg(copyBtn.resources, menuController.brandColor)
        copyBtn.setTextColor(borderedButtonTextColor(menuController.brandColor))
    }

    override fun getLayoutId(): Int = R.layout.feed_coupon_violet_layout
}

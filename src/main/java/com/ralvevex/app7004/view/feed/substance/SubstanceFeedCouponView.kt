/*
 * Substance coupon card that uses its own layout and, after the base class binds a model, repaints
 * the copy button with a brand-gradient background.
 */
package com.ralvevex.app7004.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg
import com.ralvevex.app7004.view.feed.BaseFeedCouponView

class SubstanceFeedCouponView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_coupon_substance_layout

    override fun bindModel(model: FeedModel) {
        // Called first so the base binding runs before the background is replaced.
        super.bindModel(model)

        copyBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }
}

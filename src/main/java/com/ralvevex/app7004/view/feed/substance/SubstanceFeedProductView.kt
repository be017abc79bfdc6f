/*
 * Substance product card that supplies its own layout and placeholder drawable, and gives any buy
 * button passed to initBuyButton a brand-gradient background.
 */
package com.ralvevex.app7004.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg
import com.ralvevex.app7004.view.feed.BaseFeedProductView

class SubstanceFeedProductView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedProductView(context, attrs, defStyleAttr) {

    @DrawableRes
    override val placeholderId: Int = R.drawable.ic_substance_placeholder

    override fun getLayoutId() = R.layout.feed_product_substance_layout

    /**
     * Builds the background from the button's own resources, so it resolves against that view's
     * context.
     */
    override fun initBuyButton(buyButton: TextView) {
        buyButton.background = substanceButtonBg(buyButton.resources, menuController.brandGradient)
    }
}

/*
 * Blueberry-styled product card that keeps BaseFeedProductView's behavior and adds its own layout,
 * placeholder drawable and buy-button styling.
 */
package com.ralvevex.app7004.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app7004.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app7004.view.feed.BaseFeedProductView

class BlueberryFeedProductView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedProductView(context, attrs, defStyleAttr) {

    @DrawableRes override val placeholderId = R.drawable.ic_blueberry_placeholder

    /**
     * Styles whichever button the base passes in, reading menuController.brandColor at call time
     * and deriving both the bordered background and the text color from that one value.
     */
    override fun initBuyButton(buyButton: TextView) {
        val mainColor = menuController.brandColor
        buyButton.background = blueberryBorderedButtonBg(buyButton.resources, mainColor)
        buyButton.setTextColor(borderedButtonTextColor(mainColor))
    }

    override fun getLayoutId(): Int = R.layout.feed_product_blueberry_layout
}

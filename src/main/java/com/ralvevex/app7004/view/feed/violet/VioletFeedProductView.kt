/*
 * Gives BaseFeedProductView its violet layout, the generic image placeholder and a buy button
 * drawn with the brand color.
 */
package com.ralvevex.app7004.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import android.widget.TextView
import com.ralvevex.app7004.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app7004.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedProductView

/** Violet skin of BaseFeedProductView. */
class VioletFeedProductView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedProductView(context, attrs, defStyleAttr) {

    @DrawableRes
    override val placeholderId: Int = R.drawable.image_placeholder

    /**
     * Styles the button the base view passes in; the background and text color both derive from
     * menuController's brand color, like the other violet bordered buttons.
     */
    override fun initBuyButton(buyButton: TextView) {
        buyButton.background = blueberryBorderedButtonBg(buyButton.resources, menuController.brandColor)
        buyButton.setTextColor(borderedButtonTextColor(menuController.brandColor))
    }

    override fun getLayoutId(): Int = R.layout.feed_product_violet_layout
}

/*
 * Blueberry variant of the unavailable-post card that keeps BaseFeedUnavailableView's behavior and
 * adds its own layout plus a brand-colored login button.
 */
package com.ralvevex.app7004.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app7004.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app7004.view.feed.BaseFeedUnavailableView

class BlueberryFeedUnavailableView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    /**
     * Styles the button the base passes in, deriving both the bordered background and the matching
     * text color from menuController.brandColor.
     */
    override fun initLoginButton(loginButton: TextView) {
        val mainColor = menuController.brandColor
        loginButton.background = blueberryBorderedButtonBg(loginButton.resources, mainColor)
        loginButton.setTextColor(borderedButtonTextColor(mainColor))
    }

    override fun getLayoutId(): Int = R.layout.feed_unavailable_blueberry_layout
}

/*
 * Violet skin of the post that needs a login: picks the layout and paints the login button with
 * the brand color.
 */
package com.ralvevex.app7004.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app7004.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app7004.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedUnavailableView

/** Violet skin of BaseFeedUnavailableView. */
class VioletFeedUnavailableView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    /**
     * Called on every bind, so the button follows menuController's current brand color; the click
     * target set in the base init is left alone.
     */
    override fun initLoginButton(loginButton: TextView) {
        loginButton.background = blueberryBorderedButtonBg(loginButton.resources, menuController.brandColor)
        loginButton.setTextColor(borderedButtonTextColor(menuController.brandColor))
    }

    override fun getLayoutId(): Int = R.layout.feed_unavailable_violet_layout
}

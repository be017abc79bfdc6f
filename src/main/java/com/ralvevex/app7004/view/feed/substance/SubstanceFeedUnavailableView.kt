/*
 * Substance-styled unavailable-feed view that supplies its own layout and restyles the login
 * button given to initLoginButton, leaving everything else to BaseFeedUnavailableView.
 */
package com.ralvevex.app7004.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg
import com.ralvevex.app7004.view.feed.BaseFeedUnavailableView

class SubstanceFeedUnavailableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.feed_unavailable_substance_layout
    }

    /**
     * The new background comes from substanceButtonBg, built with the button's resources and
     * menuController.brandGradient.
     */
    override fun initLoginButton(loginButton: TextView) {
        loginButton.background = substanceButtonBg(loginButton.resources, menuController.brandGradient)
    }
}

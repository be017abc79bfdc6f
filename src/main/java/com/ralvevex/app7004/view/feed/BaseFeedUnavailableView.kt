/*
 * Wires the login button once in init, since its target does not depend on the post, and lets the
 * subclass style the button on every bind through initLoginButton.
 */
package com.ralvevex.app7004.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.FeedModel

/** A post that needs an account to be seen (a coupon); the button opens the login. */
abstract class BaseFeedUnavailableView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var loginButton: TextView

    override fun init() {
        super.init()
        loginButton = findViewById(R.id.login_button)
        loginButton.setOnClickListener { menuController.navigationController.goLoginSignIn() }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initLoginButton(loginButton)
    }

    /**
     * Receives the same button the click listener was set on, after the base binding has run.
     */
    protected abstract fun initLoginButton(loginButton: TextView)
}

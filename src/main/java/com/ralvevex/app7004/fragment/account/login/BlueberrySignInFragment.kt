/*
 * Blueberry sign-in screen that supplies its layout and progress button to BaseSignInFragment. It
 * paints the root with the brand color and underlines the sign-up suffix.
 */
package com.ralvevex.app7004.fragment.account.login

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.view.cpb.CircularProgressButton
import kotlinx.android.synthetic.main.fragment_login_blueberry.*

class BlueberrySignInFragment : BaseSignInFragment() {

    override val layoutRes = R.layout.fragment_login_blueberry

    // The button is looked up by R.id.loginBtn through the view delegate.
    override val loginBtn by view<CircularProgressButton>(R.id.loginBtn)

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        rootViewLl.setBackgroundColor(menuController.brandColor)
    }

    override fun initSuffixStyle() {
        // OR-ing in the underline flag keeps the view's existing paint flags.
        goToSignUpBtnSuffix.apply {
            suffixPaintFlag = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?) = BlueberrySignInFragment().apply {
            // The listener is set on the instance after construction and may be null.
            this.onLoginCompletedListener = onLoginCompletedListener
        }
    }
}

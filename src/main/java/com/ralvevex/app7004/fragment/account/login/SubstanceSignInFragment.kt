/*
 * Shows a branded sign-in screen. The root view and the login button are painted with the menu's
 * brand gradient. The back arrow opens sign-up rather than closing the screen. This variant
 * reports no CircularProgressButton and instead wires the layout's login_btn to the shared
 * main-button handler.
 */
package com.ralvevex.app7004.fragment.account.login

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg
import com.ralvevex.app7004.view.cpb.CircularProgressButton
import kotlinx.android.synthetic.main.fragment_login_substance.*

class SubstanceSignInFragment : BaseSignInFragment() {

    override val layoutRes: Int
        get() = R.layout.fragment_login_substance

    override val loginBtn: CircularProgressButton?
        get() = null

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        gradientRootView.setGradient(menuController.brandGradient)
        ivBack.setOnClickListener {
            loginNavigationController.goSignUp()
        }

        // The safe call skips styling and the click handler if login_btn is not found in the
        // layout. The gradient runs from top-left to bottom-right.
        login_btn?.background = substanceButtonBg(
            resources, menuController.brandGradient, GradientDrawable.Orientation.TL_BR
        )
        login_btn?.setOnClickListener {
            onMainButtonClicked()
        }
    }

    // Suffix text takes the brand colour.
    override fun initSuffixStyle() {
        suffixColor = brandColor
    }

    companion object {
        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?): SubstanceSignInFragment {
            return SubstanceSignInFragment().apply {
                this.onLoginCompletedListener = onLoginCompletedListener
            }
        }
    }

}

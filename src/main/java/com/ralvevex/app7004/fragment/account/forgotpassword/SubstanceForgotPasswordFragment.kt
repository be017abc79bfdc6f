/*
 * Substance-styled forgot-password screen. It sends the back key to login, fills the root with the
 * brand gradient and hides the back icon. It also gives the submit button a gradient background,
 * and the button's click calls makeRequest directly.
 */
package com.ralvevex.app7004.fragment.account.forgotpassword

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg
import kotlinx.android.synthetic.main.fragment_substance_forgot_password.*

class SubstanceForgotPasswordFragment : BaseForgotPasswordFragment() {

    override fun layoutRes() = R.layout.fragment_substance_forgot_password

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Focus is needed so the back-key listener receives events. Back is consumed and opens
        // login, and all other keys pass through.
        with(view) {
            isFocusableInTouchMode = true
            requestFocus()
            setOnKeyListener { _, key, _ ->
                if (key == KeyEvent.KEYCODE_BACK) {
                    loginNavigationController.goLogin()
                    true
                } else {
                    false
                }
            }

            forgotPasswordRoot.setGradient(menuController.brandGradient)

            // INVISIBLE hides the icon but keeps its layout space, unlike GONE.
            ivBack.visibility = View.INVISIBLE

            with(forgotPasswordBtn) {
                // TL_BR runs the brand gradient from top-left to bottom-right.
                background = substanceButtonBg(resources, menuController.brandGradient, GradientDrawable.Orientation.TL_BR)
                setOnClickListener { makeRequest() }
            }
        }
    }

    override fun initBackToSignInSuffix() {
        // This style tints the back-to-sign-in suffix with the brand color instead of underlining
        // it.
        suffixColor = brandColor
    }

    companion object {

        fun newInstance() = SubstanceForgotPasswordFragment()
    }
}

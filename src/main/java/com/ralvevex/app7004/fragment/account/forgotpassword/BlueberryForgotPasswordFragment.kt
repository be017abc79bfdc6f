/*
 * Blueberry-styled forgot-password screen on top of BaseForgotPasswordFragment. It paints the root
 * with the brand color and sends both the back key and the back button to the login screen. The
 * progress button's click validates the input, puts the button into its progress state and then
 * calls makeRequest. The base flow reports results through onForgotRequestSuccess and
 * onForgotRequestError, which set the button's final state before passing on to super.
 */
package com.ralvevex.app7004.fragment.account.forgotpassword

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.ralvevex.app7004.R
import kotlinx.android.synthetic.main.fragment_blueberry_forgot_password.*
import timber.log.Timber

class BlueberryForgotPasswordFragment : BaseForgotPasswordFragment() {

    override fun layoutRes() = R.layout.fragment_blueberry_forgot_password

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView.setBackgroundColor(menuController.brandColor)

        with(view) {
            // The view must be focusable in touch mode and hold focus, or the key listener below
            // receives no back-key events.
            isFocusableInTouchMode = true
            requestFocus()
            // Returning true consumes the back key so the default back handling does not also run.
            // Every other key returns false and passes through.
            setOnKeyListener { _, key, _ ->
                if (key == KeyEvent.KEYCODE_BACK) {
                    loginNavigationController.goLogin()
                    true
                } else {
                    false
                }
            }
            backBtn.setOnClickListener { loginNavigationController.goLogin() }

            forgotPasswordButton.apply {
                // Indeterminate mode lets the button show an open-ended busy state from
                // setProgressStart until success or error is set.
                setIndeterminateProgressMode(true)
                setFilledStyle(Color.WHITE)
                setTextColor(brandColor)
                setOnClickListener { onForgotPasswordClicked() }
            }
        }
    }

    private fun onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked")
        // With invalid input nothing happens here: the button stays idle and no request is sent.
        if (validationHelper.isValid()) {
            forgotPasswordButton.setProgressStart()
            makeRequest()
        }
    }

    override fun onForgotRequestSuccess() {
        // The button shows success first, then the base class's handling runs.
        forgotPasswordButton.setProgressSuccess()
        super.onForgotRequestSuccess()
    }

    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        forgotPasswordButton.setProgressError()
        super.onForgotRequestError(errorId, errorMsg)
    }

    override fun initBackToSignInSuffix() {
        goToSignInBtnSuffix.apply {
            // OR-ing in UNDERLINE_TEXT_FLAG adds an underline and keeps the flags already on the
            // view.
            suffixPaintFlag = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    companion object {

        fun newInstance() = BlueberryForgotPasswordFragment()
    }
}

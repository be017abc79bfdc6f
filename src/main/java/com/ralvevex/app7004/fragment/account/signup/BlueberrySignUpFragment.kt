/*
 * Blueberry-styled sign-up screen built on BaseSignUpFragment. It supplies its own layout resource
 * and binds the sign-up CircularProgressButton through the view delegate. Once the base setup has
 * run, it paints the root layout in the brand color. It also derives an underline paint flag for
 * the "go to sign in" suffix text.
 */
package com.ralvevex.app7004.fragment.account.signup

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.view.cpb.CircularProgressButton

class BlueberrySignUpFragment : BaseSignUpFragment() {

    companion object {
        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener): BlueberrySignUpFragment =
            BlueberrySignUpFragment().apply {
                // The listener is attached here in the factory, so callers get a fully wired
                // fragment without a separate setter call.
                setOnLoginCompletedListener(listener)
            }
    }

    override val signUpButton: CircularProgressButton by view(R.id.sign_up_btn)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super.onViewCreated, so the base setup completes before the brand color
        // is applied.
        rootLayout.setBackgroundColor(menuController.brandColor)
    }

    override fun initSuffixStyle() {
        // view!! throws if this is called while the fragment has no view, so it is only valid
        // between view creation and destruction.
        val goToSignInBtnSuffix = view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix)
        // OR-ing keeps whatever paint flags the TextView already has and adds underline on top.
        // For example, existing anti-alias stays set.
        suffixPaintFlag = goToSignInBtnSuffix.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_blueberry_signup
    }
}

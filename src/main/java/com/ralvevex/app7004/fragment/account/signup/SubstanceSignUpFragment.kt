/*
 * Substance-styled sign-up screen on BaseSignUpFragment. In onViewCreated it applies the brand
 * gradient to the root frame and hides the back arrow. It also gives its plain Button a gradient
 * background and sends taps straight to onMainButtonClicked. Because it uses that Button, it
 * reports no CircularProgressButton. The suffix text takes the brand color instead of paint flags.
 */
package com.ralvevex.app7004.fragment.account.signup

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg
import com.ralvevex.app7004.view.cpb.CircularProgressButton
import com.ralvevex.app7004.view.substance.SubstanceGradientFrame

class SubstanceSignUpFragment : BaseSignUpFragment() {

    companion object {
        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener): SubstanceSignUpFragment =
            SubstanceSignUpFragment().apply {
                // The listener is attached before the fragment is returned to the caller.
                setOnLoginCompletedListener(listener)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SubstanceGradientFrame>(R.id.signUpRootLayout)
            .setGradient(menuController.brandGradient)
        // INVISIBLE hides the arrow but keeps its space in the layout, unlike GONE.
        view.findViewById<ImageView>(R.id.ivBack).visibility = View.INVISIBLE
        view.findViewById<Button>(R.id.signUpBtn)?.background =
            resources.substanceButtonBg(menuController.brandGradient, GradientDrawable.Orientation.TL_BR)
        // Clicks are wired by hand here, since this screen has no CircularProgressButton to carry
        // them.
        view.findViewById<Button>(R.id.signUpBtn).setOnClickListener { onMainButtonClicked() }
    }

    override fun initSuffixStyle() {
        suffixColor = brandColor
    }

    override val signUpButton: CircularProgressButton?
        get() = null

    override fun layoutRes(): Int {
        return R.layout.fragment_substance_signup
    }
}

/*
 * Substance profile tab. The card's look comes from the root's selected flag and from a gradient
 * background built from a BrandGradient. setSelected and setDefault toggle that flag and switch
 * the title and counter text between dark and white. Icons are ignored.
 */
package com.ralvevex.app7004.view.profiletab

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.settings.brandgradient.BrandGradient
import com.ralvevex.app7004.util.extension.android.setTextColorRes
import com.ralvevex.app7004.util.stylefactory.substanceTabViewBg

class SubstanceProfileTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                        defStyle: Int = 0) : BaseProfileTabView(context, attrs, defStyle) {

    override fun getLayoutId(): Int = R.layout.profile_tab_substance

    override fun setSelected() {
        initViews(true, R.color.substance_profile_black_text)
    }

    override fun setDefault() {
        initViews(false, android.R.color.white)
    }

    private fun initViews(selected: Boolean, @ColorRes textColor: Int) {
        // Only the card's selected flag changes here, so any visual difference in the card itself
        // has to come from a background that reacts to that state.
        root.isSelected = selected

        titleView.setTextColorRes(textColor)
        counterView.setTextColorRes(textColor)
    }

    override fun setIcon(@DrawableRes iconId: Int) {
        // not used
    }

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        // Each call replaces root's background with a new one, using a top-left to bottom-right
        // gradient orientation.
        root.background = resources.substanceTabViewBg(brandGradient, GradientDrawable.Orientation.TL_BR)
    }
}

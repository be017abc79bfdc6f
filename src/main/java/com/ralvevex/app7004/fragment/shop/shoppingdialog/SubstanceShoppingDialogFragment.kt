/*
 * A shopping dialog variant that builds button backgrounds from the menu controller's brand
 * gradient. The continue button gets a filled background and the cart button a stroked one.
 */
package com.ralvevex.app7004.fragment.shop.shoppingdialog

import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg
import com.ralvevex.app7004.util.stylefactory.substanceButtonStrokeBg

class SubstanceShoppingDialogFragment : BaseShoppingDialogFragment() {

    override val layoutId = R.layout.content_substance_shopping_dialog_fragment

    override fun initButton() {
        continueShoppingBtn.background = substanceButtonBg(continueShoppingBtn.resources,
                                                           menuController.brandGradient)
        goToCartBtn.background = substanceButtonStrokeBg(goToCartBtn.resources,
                                                         menuController.brandGradient)
        // Only the stroked cart button gets an explicit text colour. The filled continue button
        // keeps whatever text colour its layout defines.
        goToCartBtn.setTextColor(ContextCompat.getColor(goToCartBtn.context, R.color.text_color_primary_substance))
    }

    companion object {
        @JvmStatic
        fun newInstance() = SubstanceShoppingDialogFragment()
    }
}

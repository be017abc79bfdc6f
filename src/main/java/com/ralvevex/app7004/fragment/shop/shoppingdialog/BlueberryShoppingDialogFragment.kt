/*
 * A shopping dialog variant with its own layout. Both buttons are tinted with the host menu
 * controller's brand colour through colorizeButtons.
 */
package com.ralvevex.app7004.fragment.shop.shoppingdialog

import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.colorizeButtons

class BlueberryShoppingDialogFragment : BaseShoppingDialogFragment() {

    override val layoutId = R.layout.content_blueberry_shopping_dialog_fragment

    override fun initButton() {
        colorizeButtons(menuController.brandColor, continueShoppingBtn, goToCartBtn)
    }

    companion object {
        @JvmStatic
        fun newInstance() = BlueberryShoppingDialogFragment()
    }
}

/*
 * Cart screen variant that supplies its own layout and puts the title on a substance toolbar; its
 * empty state hides checkout and switches the view flipper.
 */
package com.ralvevex.app7004.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.initSubstanceToolbar
import kotlinx.android.synthetic.main.fragment_cart_substance.view.*

class SubstanceCartFragment : BaseCartFragment() {

    override fun getLayoutId() = R.layout.fragment_cart_substance

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Runs after super.onViewCreated, so the base fragment's setup is done before the toolbar
        // pair is styled through the menu controller.
        initSubstanceToolbar(menuController, requireView().substanceToolbar, requireView().toolbar)
    }

    override fun setTitle(title: String) {
        requireView().substanceToolbar.setTitle(title)
    }

    override fun showEmptyView() {
        checkout.setVisible(false)
        // The flipper's second child is the empty state.
        requireView().cartViewFlipper.displayedChild = 1
    }
}

/*
 * Cart screen variant with its own layout and bottom item spacing. After the base setup it styles
 * the toolbar and status bar and puts the title on that toolbar. Its empty state hides checkout
 * and the total price button and shows the empty container.
 */
package com.ralvevex.app7004.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import kotlinx.android.synthetic.main.fragment_cart_violet.view.*

class VioletCartFragment : BaseCartFragment() {

    override fun getLayoutId() = R.layout.fragment_cart_violet

    // Replaces the base fragment's dimension resource for the space below cart items with this
    // variant's value.
    override fun getBottomPaddingRes(): Int {
        return R.dimen.cart_recycler_item_bottom_space_violet
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, requireView().toolbar, requireView().statusBar)
    }

    override fun setTitle(title: String) {
        requireView().toolbar.setTitle(title)
    }

    // Only visibility changes here; no view flipper is involved in this layout.
    override fun showEmptyView() {
        checkout.setVisible(false)
        requireView().emptyContainer.setVisible(true)
        requireView().btnTotalPrice.setVisible(false)
    }

}

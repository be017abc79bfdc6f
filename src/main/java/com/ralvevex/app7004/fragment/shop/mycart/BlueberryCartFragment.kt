/*
 * A cart screen variant with its own layout. It styles the toolbar and status bar after the base
 * setup, puts the title on the toolbar, and swaps the checkout button for an empty container when
 * the cart has no items.
 */
package com.ralvevex.app7004.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar

class BlueberryCartFragment : BaseCartFragment() {

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // The base call must come first because it inflates and wires the view that the toolbar
        // lookup below depends on.
        super.onViewCreated(root, savedInstanceState)

        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        val statusBar = view!!.findViewById<View>(R.id.statusBar)
        menuController.initEssentialStyleToolbarAndStatusBar(toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
    }

    override fun showEmptyView() {
        // For an empty cart, checkout is hidden and the empty container is made visible.
        checkout.setVisible(false)
        val emptyView = view!!.findViewById<ConstraintLayout>(R.id.emptyContainer)
        emptyView.setVisible(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cart_blueberry
    }
}

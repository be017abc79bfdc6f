/*
 * Blueberry-styled ingredients screen. It supplies its own layout and cart menu and puts the title
 * on a plain Toolbar. After the base setup it styles the toolbar and status bar and tints the
 * add-to-cart button with the brand color. The class is open for further subclassing, and
 * newInstance creates it with the product in its arguments.
 */
package com.ralvevex.app7004.fragment.shop.subproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.util.colorizeButtons
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.view

open class BlueberryIngredientsListFragment : BaseIngredientsListFragment() {

    private val statusBar: View by view(R.id.statusbar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Base setup runs first, so menuController and the button listener are in place before the
        // styling.
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, addToCartBtn)
    }

    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_blueberry

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    companion object {
        val TAG = BlueberryIngredientsListFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(product: ProductModel) = BlueberryIngredientsListFragment().apply {
            arguments = getArgumentsBundle(product)
        }
    }
}

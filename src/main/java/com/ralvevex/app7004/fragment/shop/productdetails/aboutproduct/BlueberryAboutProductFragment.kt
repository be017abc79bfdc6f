/*
 * Blueberry-styled variant of the about-product screen that supplies its own layout and cart menu.
 * It styles the toolbar and status bar through the menu controller once the base class has filled
 * the list, and writes the title directly onto the layout's toolbar.
 */
package com.ralvevex.app7004.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.productdetails.Description
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar

class BlueberryAboutProductFragment : BaseAboutProductFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val statusBar = view.findViewById<View>(R.id.statusBar)
        // Runs only after the base class has already set the title and filled the recycler.
        menuController.initEssentialStyleToolbarAndStatusBar(toolbar, statusBar)
    }

    override fun getLayoutId() = R.layout.fragment_blueberry_about_product

    override fun getMenuId() = R.menu.menu_blueberry_cart

    override fun setTitle(title: String) {
        view!!.findViewById<Toolbar>(R.id.toolbar).title = title
    }

    companion object {

        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>): BlueberryAboutProductFragment {
            val fragment = BlueberryAboutProductFragment()
            fragment.arguments = fragment.getArgumentsBundle(ArrayList(aboutProductModels))
            return fragment
        }
    }
}

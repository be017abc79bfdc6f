/*
 * Substance-styled variant of the about-product screen that supplies its own layout and cart menu.
 * After the base class has set the title and filled the list, it hands the SubstanceToolbarLayout
 * and its inner Toolbar to the menu controller for setup.
 */
package com.ralvevex.app7004.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.productdetails.Description
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

class SubstanceAboutProductFragment : BaseAboutProductFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val substanceToolbar = view.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        menuController.initSubstanceToolbar(substanceToolbar, toolbar)
    }

    override fun getLayoutId() = R.layout.fragment_substance_about_product

    override fun getMenuId() = R.menu.menu_substance_cart

    override fun setTitle(title: String) {
        // Called from the base onViewCreated, after the view has been inflated and set on the
        // fragment, so view is non-null at this point.
        view!!.findViewById<Toolbar>(R.id.toolbar).title = title
    }

    companion object {

        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>): SubstanceAboutProductFragment {
            val fragment = SubstanceAboutProductFragment()
            fragment.arguments = fragment.getArgumentsBundle(aboutProductModels)
            return fragment
        }
    }
}

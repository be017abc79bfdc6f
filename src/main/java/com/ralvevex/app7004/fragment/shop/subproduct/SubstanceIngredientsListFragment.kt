/*
 * Substance-styled ingredients screen. It supplies its own layout and cart menu and shows the
 * title through SubstanceToolbarLayout. After the base setup it initialises that toolbar and gives
 * the add-to-cart button a background built from the brand gradient. newInstance puts the product
 * into the arguments the base class reads.
 */
package com.ralvevex.app7004.fragment.shop.subproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

class SubstanceIngredientsListFragment : BaseIngredientsListFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Base setup must run first: it reads the product, builds the list and sets the button
        // listener before the styling below.
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // Assigning a new background drops whatever background the layout gave the button.
        addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun setToolbarTitle(title: String) {
        // The title goes to the custom toolbar layout, not to the plain Toolbar also looked up in
        // this class.
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_substance

    override fun getMenuLayoutId() = R.menu.menu_substance_cart

    companion object {
        @JvmStatic
        fun newInstance(product: ProductModel) = SubstanceIngredientsListFragment().apply {
            arguments = getArgumentsBundle(product)
        }
    }
}

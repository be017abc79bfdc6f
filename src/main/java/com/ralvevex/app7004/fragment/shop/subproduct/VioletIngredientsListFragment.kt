/*
 * Violet ingredient list: all behaviour comes from BlueberryIngredientsListFragment; only the
 * layout id differs.
 */
package com.ralvevex.app7004.fragment.shop.subproduct

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel

/**
 * Violet ingredient list: the Blueberry one in the Violet layout.
 */
class VioletIngredientsListFragment : BlueberryIngredientsListFragment() {

    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_violet

    companion object {
        val TAG = VioletIngredientsListFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(product: ProductModel) = VioletIngredientsListFragment().apply {
            // The product is packed with the inherited getArgumentsBundle, the same helper the
            // parent uses.
            arguments = getArgumentsBundle(product)
        }
    }
}

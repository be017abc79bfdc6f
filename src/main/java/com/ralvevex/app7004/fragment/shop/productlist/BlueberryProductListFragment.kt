/*
 * Blueberry product list: it adds only its own layout to the grid base, and is built through
 * newInstance so the category travels in the fragment arguments.
 */
package com.ralvevex.app7004.fragment.shop.productlist

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.ShopCategoryModel

class BlueberryProductListFragment : BaseEssentialStyleProductListFragment() {

    override fun getLayoutResId() = R.layout.fragment_product_list_blueberry

    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel) = BlueberryProductListFragment().apply {
            arguments = getCategoryArgumentsBundle(category)
        }
    }

}

/*
 * Violet product list: a two-column grid with spacing decoration, a no-results message naming the
 * category, and an item count label shown only for a filtered list.
 */
package com.ralvevex.app7004.fragment.shop.productlist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.ShopCategoryModel
import com.ralvevex.app7004.recycler.decoration.VioletProductListSpacesItemDecoration
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view

class VioletProductListFragment : BaseEssentialStyleProductListFragment() {

    private val noResultsMessageView: TextView by view(R.id.no_results_found_message_view)

    override fun getLayoutResId() = R.layout.fragment_product_list_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The three padding dimensions are converted from float pixels by truncation, and the last
        // argument, 2, matches the two grid columns of the base class.
        recyclerView.addItemDecoration(VioletProductListSpacesItemDecoration(resources.getDimension(R.dimen.violet_product_padding).toInt(),
                resources.getDimension(R.dimen.violet_product_padding_top_bottom).toInt(),
                resources.getDimension(R.dimen.violet_product_padding_rigth_left).toInt(), 2))

        val name = shopCategory.name
        // Set once at view creation, with the category name as the pattern's argument.
        noResultsMessageView.text = getString(R.string.SHOP_SEARCH_FAILED_PATTERN, name)

        showLoading()
    }

    override fun syncUiWithCurrentState(uiState: UiState) {
        super.syncUiWithCurrentState(uiState)
        val view = getView()!!.findViewById<TextView>(R.id.itemsFoundLabel)
        view.setVisible(uiState == UiState.SHOW_FILTERED_LIST)
        // itemCount both picks the plural form and fills in the number, so in English 1 uses the
        // singular form and 3 the plural form.
        view.text = view.resources.getQuantityString(R.plurals.ITEM_FOUND, itemCount, itemCount)
    }

    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel) = VioletProductListFragment().apply {
            arguments = getCategoryArgumentsBundle(category)
        }
    }

}

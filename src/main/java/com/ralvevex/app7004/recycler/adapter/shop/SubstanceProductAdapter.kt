/*
 * Supplies product rows from the filterable base list, each shown by a SubstanceProductViewHolder
 * on the substance item layout and sharing one MenuController.
 */
package com.ralvevex.app7004.recycler.adapter.shop

import android.view.ViewGroup
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.holder.shop.productlist.SubstanceProductViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class SubstanceProductAdapter(
    private val menuController: MenuController
) : FilterableProductsListAdapter<SubstanceProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SubstanceProductViewHolder(
            parent.inflate(R.layout.item_product_substance),
            menuController
        )

    override fun onBindViewHolder(holder: SubstanceProductViewHolder, position: Int) {
        // getItem reads the base class's current item list, so position refers to that list and
        // not to any list held here.
        holder.bind(getItem(position))
    }
}

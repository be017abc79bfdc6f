/*
 * Supplies product rows from the filterable base list on the violet item layout, but binds them
 * with the EssentialProductViewHolder type, each given the shared MenuController.
 */
package com.ralvevex.app7004.recycler.adapter.shop

import android.view.ViewGroup
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class VioletProductAdapter(
    private val menuController: MenuController
) : FilterableProductsListAdapter<EssentialProductViewHolder>() {

    /**
     * viewType is ignored, so every row uses one layout and one holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EssentialProductViewHolder(
            parent.inflate(R.layout.item_product_violet),
            menuController
        )

    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}

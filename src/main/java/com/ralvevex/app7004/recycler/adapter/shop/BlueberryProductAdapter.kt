/*
 * Builds product rows from a fixed layout and hands each holder the MenuController. Data,
 * filtering and item count come from FilterableProductsListAdapter.
 */
package com.ralvevex.app7004.recycler.adapter.shop

import android.view.ViewGroup
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class BlueberryProductAdapter(private val menuController: MenuController) : FilterableProductsListAdapter<EssentialProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EssentialProductViewHolder
            = EssentialProductViewHolder(parent.inflate(R.layout.item_product_blueberry), menuController)

    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int)
            = holder.bind(getItem(position))
}

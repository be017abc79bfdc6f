/*
 * Lists the components of one ProductModel, reading them straight from the product rather than
 * from a copy, so the row count and rows follow product.components. Each holder receives the
 * product and the MenuController, and takes its layout from the shop template.
 */
package com.ralvevex.app7004.recycler.adapter.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.shop.productdetails.component.setIsFree
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.recycler.holder.shop.SubProductViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class SubProductAdapter(private val product: ProductModel, private val menuController: MenuController): RecyclerView.Adapter<SubProductViewHolder>() {

    fun updateSubProductFreeState(isFree: Boolean) {
        // Sets every component free or not for the controller's currency id, changing the shared
        // product itself, then redraws all rows.
        product.components.forEach { component -> component.setIsFree(isFree, menuController.currency.id) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubProductViewHolder
            = SubProductViewHolder(parent.inflate(menuController.shopTemplate.getProductIngredientsItemLayoutId()), product, menuController)

    override fun onBindViewHolder(holder: SubProductViewHolder, position: Int)
            = holder.bind(product.components[position])

    override fun getItemCount() = product.components.size
}

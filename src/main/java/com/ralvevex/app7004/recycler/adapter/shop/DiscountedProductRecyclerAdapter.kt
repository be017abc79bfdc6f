/*
 * Shows discounted products using a layout from the MenuController's shop template. addAll
 * replaces the current list rather than appending to it, then redraws. Each row is bound with its
 * product and the controller's currency.
 */
package com.ralvevex.app7004.recycler.adapter.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app7004.recycler.holder.shop.productpropose.ItemDiscountedProductViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class DiscountedProductRecyclerAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<ItemDiscountedProductViewHolder>() {

    private val productList = arrayListOf<DiscountedProductModel>()

    fun addAll(productModels: List<DiscountedProductModel>) {
        productList.clear()
        productList.addAll(productModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemDiscountedProductViewHolder
            = ItemDiscountedProductViewHolder(viewGroup.inflate(menuController.shopTemplate.getDiscountedProductItemLayoutId()))

    override fun onBindViewHolder(itemDiscountedProductViewHolder: ItemDiscountedProductViewHolder, position: Int)
            = itemDiscountedProductViewHolder.bind(productList[position], menuController.currency)

    override fun getItemCount() = productList.size
}

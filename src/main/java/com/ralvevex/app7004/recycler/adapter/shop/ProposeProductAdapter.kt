/*
 * Shows proposed additional products. For each row, the MenuController's shop template builds the
 * holder together with its layout. addAll replaces the list and redraws, and each row binds the
 * AdditionalProduct at its position.
 */
package com.ralvevex.app7004.recycler.adapter.shop

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app7004.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

class ProposeProductAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseProposeProductViewHolder>() {

    private val products = arrayListOf<AdditionalProduct>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseProposeProductViewHolder
            = menuController.shopTemplate.getProposeProductViewHolder(LayoutInflater.from(parent.context), parent, menuController)

    override fun onBindViewHolder(holder: BaseProposeProductViewHolder, position: Int)
            = holder.bind(products[position])

    override fun getItemCount() = products.size

    fun addAll(additionalProducts: List<AdditionalProduct>) {
        products.clear()
        products.addAll(additionalProducts)
        notifyDataSetChanged()
    }
}

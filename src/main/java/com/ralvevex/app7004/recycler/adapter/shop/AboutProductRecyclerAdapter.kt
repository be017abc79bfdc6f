/*
 * Lists product description entries, using a row layout chosen by the shop template of the
 * MenuController passed to the constructor. updateList swaps in a complete new list and redraws
 * every row. Each row binds the Description at its position.
 */
package com.ralvevex.app7004.recycler.adapter.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.shop.productdetails.Description
import com.ralvevex.app7004.recycler.holder.shop.AboutProductViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class AboutProductRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<AboutProductViewHolder>() {

    /**
     * Backing list. updateList copies the entries into it, so later additions or removals in the
     * caller's list do not show here.
     */
    private val aboutProductList: MutableList<Description> = ArrayList()

    fun updateList(aboutProductModels: List<Description>) {
        aboutProductList.clear()
        aboutProductList.addAll(aboutProductModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AboutProductViewHolder
            = AboutProductViewHolder(viewGroup.inflate(menuController.shopTemplate.getAboutProductItemLayoutId()))

    override fun onBindViewHolder(aboutProductViewHolder: AboutProductViewHolder, position: Int)
            = aboutProductViewHolder.bind(aboutProductList[position])

    override fun getItemCount() = aboutProductList.size
}

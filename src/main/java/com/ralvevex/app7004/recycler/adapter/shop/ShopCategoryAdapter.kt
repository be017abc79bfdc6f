/*
 * Shows shop categories using holders built by the MenuController's shop template. addAll replaces
 * the list and redraws.
 */
package com.ralvevex.app7004.recycler.adapter.shop

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.shop.ShopCategoryModel
import com.ralvevex.app7004.recycler.holder.shop.category.BaseShopCategoryViewHolder

class ShopCategoryAdapter(private val menuController: MenuController, private val isInternalCategory: Boolean)
    : RecyclerView.Adapter<BaseShopCategoryViewHolder>() {

    private val list = arrayListOf<ShopCategoryModel>()

    /**
     * Reflects the last addAll. It is true before any call and after an empty list is passed.
     */
    val isEmpty: Boolean
        get() = list.isEmpty()

    fun addAll(categories: List<ShopCategoryModel>) {
        list.clear()
        list.addAll(categories)
        notifyDataSetChanged()
    }

    /**
     * The flag from the constructor goes to the template with every holder, so one adapter builds
     * all its rows for a single kind of category.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseShopCategoryViewHolder
            = menuController.shopTemplate.getShopCategoriesViewHolder(LayoutInflater.from(parent.context),
            parent, menuController, isInternalCategory)

    override fun onBindViewHolder(holder: BaseShopCategoryViewHolder, position: Int)
            = holder.bind(list[position])

    override fun getItemCount()
            = list.size
}

/*
 * Shows a shop category's name and opens that category's screen when the row root is tapped. The
 * click listener is attached once, in init. It reads the lateinit category that bind stores, so
 * bind must run before any tap.
 */
package com.ralvevex.app7004.recycler.holder.shop.category

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.shop.ShopCategoryModel
import com.ralvevex.app7004.util.extension.android.view

open class BaseShopCategoryViewHolder(itemView: View,
                                      protected val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val title: TextView by view(R.id.category_title_tv)

    private lateinit var category: ShopCategoryModel

    init {
        itemView.findViewById<View>(R.id.category_item_root).setOnClickListener{
            onCategoryClicked()
        }
    }

    /**
     * Overrides must call super so that the category the click handler uses matches the row being
     * shown.
     */
    open fun bind(category: ShopCategoryModel) {
        this.category = category
        title.text = category.name
    }

    private fun onCategoryClicked() {
        menuController.navigationController.goShopCategory(category)
    }

}

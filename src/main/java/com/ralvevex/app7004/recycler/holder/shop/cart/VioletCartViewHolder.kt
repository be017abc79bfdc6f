/*
 * Binds one cart entry in the violet layout: a delete icon, a nested list of the picked
 * dimension's options, and a count of picked components. The options list gets its layout manager
 * and adapter once, at construction. After that, onViewBind reads product from the base holder on
 * every bind and refills that same adapter.
 */
package com.ralvevex.app7004.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app7004.util.extension.android.setVisible

class VioletCartViewHolder(root: View,
                        menuController: MenuController,
                        onUpdateListener: () -> Unit) : BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionIv: ImageView = root.findViewById(R.id.delete_option_iv)
    private val optionsRv: RecyclerView = root.findViewById(R.id.options_recycler_view)
    private val itemsCountTv: TextView = root.findViewById(R.id.ingredients_count)
    /**
     * The adapter gets a text-option layout and a color-option layout. It lives as long as the
     * holder and is reused on every bind.
     */
    private val recyclerAdapter: CartOptionRecyclerAdapter = CartOptionRecyclerAdapter(R.layout.item_text_option_violet, R.layout.item_color_option_violet)

    init {
        optionsRv.layoutManager = LinearLayoutManager(optionsRv.context)
        optionsRv.adapter = recyclerAdapter
    }

    override fun onViewBind() {
        // The listener is set again on every bind, and each set replaces the previous handler on
        // the icon.
        deleteOptionIv.setOnClickListener{
            onRemoveFromCartClicked()
        }

        // With no picked dimension, the options adapter is emptied.
        recyclerAdapter.addAll(product.pickedDimension?.options.orEmpty())

        // The count is hidden when nothing is picked, and its text is written only when it is
        // shown. For example, three components call getQuantityString with quantity 3 and format
        // argument 3.
        val hasComponents = product.pickedComponents.isNotEmpty()
        itemsCountTv.setVisible(hasComponents)
        if (hasComponents) {
            val itemsCount = product.pickedComponents.size
            itemsCountTv.text = root.context.resources.getQuantityString(R.plurals.QUANTITY_ITEM, itemsCount, itemsCount)
        }

    }

}

/*
 * Cart row for a product with a picked dimension. It lists that dimension's options in a nested
 * recycler and removes the product through a popup menu. Views come lazily from the view delegate.
 * The popup, adapter and menu listener are made once per holder and reused across binds.
 */
package com.ralvevex.app7004.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view

class SubstanceCartViewHolder(root: View,
                              menuController: MenuController,
                              onUpdateListener: () -> Unit) : BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionBtn: ImageView by view(R.id.delete_option_iv)

    private val optionsRv: RecyclerView by view(R.id.options_recycler_view)

    private val divider: View by view(R.id.divider)

    /**
     * The popup is anchored to the delete button.
     */
    private val popupMenu = PopupMenu(root.context, deleteOptionBtn)
    /**
     * Receives the two option row layouts and is set on optionsRv once in init.
     */
    private val recyclerAdapter = CartOptionRecyclerAdapter(R.layout.item_text_option_substance, R.layout.item_color_option_substance)
    /**
     * Only the delete item removes the product; returning true marks every click as handled,
     * including clicks on other items.
     */
    private val onMenuItemClickListener = PopupMenu.OnMenuItemClickListener { item ->
        if (item.itemId == R.id.delete_product_item) {
            onRemoveFromCartClicked()
        }
        true
    }

    init {
        popupMenu.menuInflater.inflate(R.menu.menu_delete_product, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(onMenuItemClickListener)
        optionsRv.layoutManager = LinearLayoutManager(optionsRv.context)
        optionsRv.adapter = recyclerAdapter
    }

    override fun onViewBind() {
        // The click listener is set again on each bind but always shows the same popup.
        deleteOptionBtn.setOnClickListener {
            popupMenu.show()
        }
        // Null when no dimension is picked; the adapter is then emptied.
        val options = product.pickedDimension?.let { dimension -> dimension.options }
        recyclerAdapter.addAll(options.orEmpty())

        // The divider shows only when picked components exist, the same case in which the base
        // class shows the component list.
        divider.setVisible(product.pickedComponents.isNotEmpty())
    }
}

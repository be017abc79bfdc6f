/*
 * Lists a cart product's components as ingredient rows, each inflated from the layout id the shop
 * template supplies and given the menu controller and a shared CartComponentRemovedEvent builder.
 */
package com.ralvevex.app7004.recycler.adapter.shop.cart

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app7004.model.shop.productdetails.component.Component
import com.ralvevex.app7004.recycler.holder.shop.ingredient.IngredientCartViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class CartSubProductAdapter(
    private val components: List<Component>,
    private val menuController: MenuController,
    private val cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder
) : RecyclerView.Adapter<IngredientCartViewHolder>() {

    /**
     * Every holder receives this same builder instance, so any state one holder sets on it is
     * visible to the others.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        IngredientCartViewHolder(
            parent.inflate(menuController.shopTemplate.getIngredientCartItemLayoutId()),
            menuController,
            cartSubProductRemovedBuilder
        )

    override fun onBindViewHolder(holder: IngredientCartViewHolder, position: Int) {
        // Binding indexes straight into components, which this adapter never modifies.
        holder.bind(components[position])
    }

    override fun getItemCount() = components.size
}

/*
 * Binds one cart product into a row with its picture, title, prices, a quantity picker and a
 * nested list of picked components. bind stores the model in product, which the click listeners,
 * the counter callback and removal all read later, so bind must run before any of them fires. It
 * then calls the subclass hook onViewBind and fills the views. Quantity changes and removal go
 * through ProductCartManager and then call onUpdateListener so the owner can refresh. Subclasses
 * supply their own remove control and call onRemoveFromCartClicked from it.
 */
package com.ralvevex.app7004.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.model.shop.productdetails.product.availableQuantity
import com.ralvevex.app7004.model.shop.productdetails.product.productPicture
import com.ralvevex.app7004.model.tool.ProductCartManager
import com.ralvevex.app7004.recycler.adapter.shop.cart.CartSubProductAdapter
import com.ralvevex.app7004.recycler.util.getValidCurrency
import com.ralvevex.app7004.recycler.util.showListProductPrices
import com.ralvevex.app7004.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.view.PositiveNumberPicker

abstract class BaseCartViewHolder(val root: View,
                                  protected val menuController: MenuController,
                                  private val onUpdateListener: () -> Unit)
    : RecyclerView.ViewHolder(root) {

    /**
     * Set only in bind; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var product: ProductModel

    private val productPhotoView: ImageView = root.findViewById(R.id.cart_product_photo)
    private val titleView: TextView = root.findViewById(R.id.cart_product_title)
    private val priceView: TextView = root.findViewById(R.id.cart_product_price)
    private val oldPriceView: TextView = root.findViewById(R.id.cart_product_old_price)
    private val subProductsRecycler: RecyclerView = root.findViewById(R.id.sub_products_recycler)
    private val cartIngredientsTitle: TextView = root.findViewById(R.id.cart_ingredients_title)
    private val placeholder: View = root.findViewById(R.id.placeholder)
    protected val counterHorizontalView: PositiveNumberPicker = root.findViewById(R.id.counter_view)

    /**
     * Captured once at construction; removal goes through this reference.
     */
    private val productCartManager: ProductCartManager = menuController.productCartManager

    /**
     * Listeners are attached once per holder, not per bind, because they read the current product
     * only when clicked.
     */
    init {
        initClickListener()
    }

    fun bind(model: ProductModel) {
        this.product = model
        // Runs after product is assigned, so subclasses can read it, and before the shared views
        // are filled.
        onViewBind()
        model.productPicture().takeIfNotNullNorEmpty()
        // The download starts even when the picture is null or empty; the placeholder below is
        // shown for that case.
        menuController.imageDownloader.downloadArtyGeekImage(productPhotoView, model.productPicture())
        placeholder.setVisible(model.productPicture().isNullOrEmpty())

        counterHorizontalView.apply {
            // Caps the picker at the available stock, with the out-of-stock text as its overflow
            // message.
            maxNumber = availableQuantity(model)
            overflowMessage = context.getString(R.string.PRODUCT_IS_OUT_OF_STOCK)
            // Only values equal to 1 or -1 change the cart; any other value skips both branches,
            // but onUpdateListener still runs.
            onCounterChange = { number ->
                when (number) {
                    INCREMENTED -> menuController.productCartManager.incrementProductQuantity(product)
                    DECREMENTED -> menuController.productCartManager.decrementProductQuantity(product)
                }
                onUpdateListener()
            }
            counter = model.quantityInCart
        }

        titleView.text = model.name

        setupProductPrice()
        fillSubProductsList()
    }

    private fun initClickListener() {
        productPhotoView.setOnClickListener { onProductClicked() }
        titleView.setOnClickListener { onProductClicked() }
    }

    private fun fillSubProductsList() {
        // When the list is empty, both the nested recycler and its title are hidden.
        val subProducts = product.pickedComponents
        val visible = subProducts.isNotEmpty()
        subProductsRecycler.setVisible(visible)
        cartIngredientsTitle.setVisible(visible)

        if (visible) {
            with(subProductsRecycler) {
                // A new layout manager and adapter are made on each bind, so a recycled holder
                // shows the current product's components; the event builder carries that product.
                layoutManager = LinearLayoutManager(context)
                adapter = CartSubProductAdapter(subProducts, menuController, CartComponentRemovedEvent.Builder().setProduct(product))
                // Decorations outlive a bind, so this check stops a recycled holder from stacking
                // extra dividers.
                if (itemDecorationCount == 0) addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            }
        }
    }

    private fun setupProductPrice() {
        // The shared helper writes the current and old prices, using the currency taken from
        // menuController.
        showListProductPrices(false, product, getValidCurrency(menuController), null,
                priceView, oldPriceView)
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(product.id)
    }

    protected abstract fun onViewBind()

    /**
     * Removes the product from the cart, then notifies the owner so the list can refresh.
     */
    protected fun onRemoveFromCartClicked() {
        productCartManager.removeProduct(product)
        onUpdateListener()
    }

    /**
     * Step values compared in onCounterChange.
     */
    companion object {
        private val DECREMENTED = -1
        private val INCREMENTED = 1
    }
}

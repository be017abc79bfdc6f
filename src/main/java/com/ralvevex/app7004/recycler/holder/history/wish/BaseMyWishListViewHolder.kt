/*
 * Base row holder for the wish list. On bind it stores the model, loads the product picture with a
 * default drawable, sets the title and shows the lowest price. A tap on the product container
 * opens that product's details. Subclasses extend initContent, keeping the super call, and read
 * wishModel from their own listeners.
 */
package com.ralvevex.app7004.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.history.WishModel
import com.ralvevex.app7004.model.shop.productdetails.product.productPicture

open class BaseMyWishListViewHolder(root: View, private val menuController: MenuController) :
    RecyclerView.ViewHolder(root) {

    /**
     * This is set on every bind, and the click listeners read it, so they rely on bind having run
     * for this holder first.
     */
    protected lateinit var wishModel: WishModel
    private val imageView = root.findViewById<ImageView>(R.id.product_image)
    private val titleView = root.findViewById<TextView>(R.id.product_title)
    private val priceView = root.findViewById<TextView>(R.id.product_price)
    private val productContainer = root.findViewById<ConstraintLayout>(R.id.product_container)

    init {
        productContainer.setOnClickListener {
            menuController.navigationController.goProductDetails(wishModel.productId)
        }
    }

    fun bind(model: WishModel) {
        initContent(model)
    }

    @CallSuper
    protected open fun initContent(model: WishModel) {
        wishModel = model
        menuController.imageDownloader.downloadArtyGeekImage(imageView, model.productPicture(), R.drawable.product_default)
        titleView.text = model.name
        initPriceView(model)
    }

    // Shows the lowest of the product's prices
    private fun initPriceView(model: WishModel) {
        // If prices are hidden, the currency is null or the list is empty, the price text is left
        // empty, so a recycled row doesn't keep the previous item's price.
        priceView.text = ""
        val currency = menuController.currency
        val pricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        if (!pricesHidden && currency != null) {
            if (model.prices.isNotEmpty()) {
                val prices = model.prices
                // The non-empty check above means minBy always finds an element here. For example,
                // values 12, 7 and 9 with currency code EUR give the text 7EUR, with no space.
                val minPrice = prices.minBy { it.value }!!.value
                priceView.text = "${minPrice}${currency.code}"
            }
        }
    }
}

/*
 * Binds a product card with its name, wish icon, prices, out-of-stock label and photo, then lets
 * the base class set the discount badge. The product is first synchronized with the cart and then
 * kept in model. This means the click listeners set up in init act on the last bound product: a
 * tap on the card opens its details. A tap on the price view, which carries the wish icon, posts a
 * WishButtonClickedEvent.
 */
package com.ralvevex.app7004.recycler.holder.shop.productlist

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app7004.model.shop.productdetails.product.productPicture
import com.ralvevex.app7004.recycler.util.getValidCurrency
import com.ralvevex.app7004.recycler.util.showListProductPrices
import com.ralvevex.app7004.util.preventMultipleClick
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.setVisible

import org.greenrobot.eventbus.EventBus

class EssentialProductViewHolder(itemView: View, menuController: MenuController) : BaseProductListViewHolder(itemView, menuController) {
    private val productName= itemView.findViewById<TextView>(R.id.name)
    private val productPrice = itemView.findViewById<TextView>(R.id.price)
    private val startFromLabel = itemView.findViewById<TextView>(R.id.startFromLabel)
    private val oldPrice = itemView.findViewById<TextView>(R.id.oldPrice)
    private val outOfStock = itemView.findViewById<TextView>(R.id.outOfStock)
    private val productPhoto: ImageView = itemView.findViewById(R.id.photo)

    /**
     * Both drawables are loaded once per holder and reused across binds. On every bind, the
     * pressed drawable is passed to colorizeDrawable together with the brand color.
     */
    private val wishPressedDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist_pressed)
    private var wishDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist)
    private lateinit var model: ProductModel

    init {
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
        itemView.findViewById<View>(R.id.price).setOnClickListener { view: View -> onWishListClicked(view) }
    }

    @CallSuper
    override fun bind(model: ProductModel) {
        val view = itemView
        menuController.productCartManager.synchronizeProductWithCart(model)
        this.model = model
        productName.text = model.name
        colorizeDrawable(wishPressedDrawable!!, menuController.brandColor)

        // The wish icon sits at the end of the price text, which is why the price view also
        // handles wish clicks.
        val imageIconResource = if (model.isWished) wishPressedDrawable else wishDrawable
        productPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, imageIconResource, null)

        val currency = getValidCurrency(menuController)
        // This row passes its own startFromLabel, whereas SubstanceProductViewHolder passes null
        // in that position.
        showListProductPrices(menuController.appConfigStorage.appSettings.isPricesHidden, model, currency, startFromLabel, productPrice, oldPrice)
        outOfStock.setVisible(model.isOutOfStock())
        menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                    model.productPicture(),
                    R.drawable.ic_blueberry_placeholder,
                    productPhoto
            )
        // Called last, so the base class sets the discount badge after this row's own views are
        // filled.
        super.bind(model)
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(view: View) {
        // The tapped view goes through preventMultipleClick before the event is posted with the
        // currently bound model.
        view.preventMultipleClick()
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }
}

/*
 * Binds a product row in the substance layout. Unlike the other list row, it looks up each view
 * with findViewById on every bind instead of caching the views. The model is stored first, so the
 * card and like button listeners from init act on the last bound product: the card opens product
 * details, and the like button posts a WishButtonClickedEvent. The discount badge background takes
 * the brand color before the base class decides the badge's visibility and text.
 */
package com.ralvevex.app7004.recycler.holder.shop.productlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app7004.model.shop.productdetails.product.productPicture
import com.ralvevex.app7004.recycler.util.getValidCurrency
import com.ralvevex.app7004.recycler.util.showListProductPrices
import com.ralvevex.app7004.util.preventMultipleClick
import com.ralvevex.app7004.util.extension.android.setVisible
import com.makeramen.roundedimageview.RoundedImageView

import org.greenrobot.eventbus.EventBus

class SubstanceProductViewHolder(itemView: View, menuController: MenuController) : BaseProductListViewHolder(itemView, menuController) {
    private lateinit var model: ProductModel

    init {
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
        itemView.findViewById<View>(R.id.likeButton).setOnClickListener { view: View -> onWishListClicked(view) }
    }

    override fun bind(model: ProductModel) {
        val view = itemView
        this.model = model
        itemView.findViewById<TextView>(R.id.productName).text = model.name

        // The like icon switches between two drawable resources held in the companion object,
        // chosen by isWished.
        val imageIconResource = if (model.isWished) LIKED_DRAWABLE else UNLIKED_DRAWABLE
        itemView.findViewById<ImageView>(R.id.likeButton).setImageResource(imageIconResource)

        val currency = getValidCurrency(menuController)
        // This layout passes no start-from label, only the price view and the old price view.
        showListProductPrices(
                menuController.appConfigStorage.appSettings.isPricesHidden,
                model,
                currency,
                null,
                itemView.findViewById<TextView>(R.id.productPrice),
                itemView.findViewById<TextView>(R.id.oldPrice)
        )
        itemView.findViewById<TextView>(R.id.outOfStock).setVisible(model.isOutOfStock())
        menuController.imageDownloader.downloadArtyGeekImage(
                    itemView.findViewById<RoundedImageView>(R.id.productPhoto),
                    model.productPicture(),
                    R.drawable.ic_substance_placeholder
            )
        itemView.findViewById<TextView>(R.id.discountBadgeView).setBackgroundColor(menuController.brandColor)
        // Runs last, after the badge color is set, so the base class only changes the badge's
        // visibility and text.
        super.bind(model)
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(view: View) {
        view.preventMultipleClick()
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }

    /**
     * Resource ids for the liked and unliked like button icons.
     */
    companion object {
        private val LIKED_DRAWABLE = R.drawable.ic_wishlist_substance_pressed
        private val UNLIKED_DRAWABLE = R.drawable.ic_wishlist_substance
    }
}

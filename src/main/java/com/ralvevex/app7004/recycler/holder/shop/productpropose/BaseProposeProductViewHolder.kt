/*
 * Fills a list row for a proposed additional product with its picture, name and prices, and opens
 * that product's details when the row is tapped. Views and the image downloader are looked up
 * once, when the holder is built. bind stores the model so the click listener set in init can read
 * its productId. Subclasses may override bind but must call super, since that call is where the
 * model gets stored.
 */
package com.ralvevex.app7004.recycler.holder.shop.productpropose

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.ImageDownloader
import com.ralvevex.app7004.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app7004.model.shop.productdetails.additionalproduct.productPicture
import com.ralvevex.app7004.recycler.util.getValidCurrency
import com.ralvevex.app7004.recycler.util.showListProductPrices

abstract class BaseProposeProductViewHolder(
    root: View,
    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    /**
     * Written by bind and read only by the click listener, so bind must run before the row can be
     * clicked.
     */
    private lateinit var additionalProduct: AdditionalProduct

    private val proposedIv: ImageView = root.findViewById(R.id.proposedIv)
    private val propositionNameTv: TextView = root.findViewById(R.id.propositionNameTv)
    private val startFromLabelTv: TextView = root.findViewById(R.id.startFromLabelTv)
    private val propositionPriceTv: TextView = root.findViewById(R.id.propositionPriceTv)
    private val propositionOldPriceTv: TextView = root.findViewById(R.id.propositionOldPriceTv)

    private val imageDownloader: ImageDownloader = menuController.imageDownloader

    @CallSuper
    open fun bind(model: AdditionalProduct) = with(itemView) {
        additionalProduct = model
        // The placeholder drawable is passed along with the picture to show in place of the
        // product image.
        imageDownloader.downloadArtyGeekImage(proposedIv, productPicture(model), R.drawable.image_placeholder)
        propositionNameTv.text = model.productName
        val currency = getValidCurrency(menuController)
        // The hidden-prices flag comes from app settings and is passed to showListProductPrices
        // with the three price views.
        val isPricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        showListProductPrices(isPricesHidden, model, currency, startFromLabelTv, propositionPriceTv, propositionOldPriceTv)
    }

    init {
        // Set once per holder. The listener reads the model at click time, so a recycled row opens
        // whichever product was bound last.
        itemView.setOnClickListener {
            menuController.navigationController.goProductDetails(additionalProduct.productId)
        }
    }
}

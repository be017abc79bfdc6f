/*
 * Binds a feed entry about a product. init() finds the photo, name, price and buy views and makes
 * this view their shared click listener. bindModel fills them from model.productModel. Prices go
 * through showListProductPrices with the app's hidden-prices setting and a validated currency.
 * Subclasses style the buy button on every bind and supply the placeholder image.
 */
package com.ralvevex.app7004.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.recycler.util.getValidCurrency
import com.ralvevex.app7004.recycler.util.showListProductPrices

abstract class BaseFeedProductView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr), View.OnClickListener {
    private lateinit var photoView: ImageView
    private lateinit var productName: TextView
    private lateinit var productPrice: TextView
    private lateinit var buyProductButton: TextView

    public override fun init() {
        super.init()

        photoView = findViewById(R.id.photo)
        productName = findViewById(R.id.product_name)
        productPrice = findViewById(R.id.product_price)
        buyProductButton = findViewById(R.id.product_buy)

        buyProductButton.setOnClickListener(this)
        photoView.setOnClickListener(this)
    }

    /**
     * Photo and buy taps share one path, and they open product details only while the product is
     * not deleted. Any other view id is ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.photo, R.id.product_buy -> {
                if (!feedModel.productModel?.isDeleted!!)
                    menuController.navigationController.goProductDetails(feedModel.productModel!!.id)
            }
        }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initBuyButton(buyProductButton)

        val currency = getValidCurrency(menuController)
        val pricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        val productModel = model.productModel!!
        showListProductPrices(pricesHidden, productModel, currency, null, productPrice, null)
        productName.text = productModel.name

        // With no files the name is empty, so the placeholder loads and the scale type below
        // becomes FIT_CENTER.
        val photoFileName = productModel.files.firstOrNull()?.imageName.orEmpty()
        menuController.imageDownloader.downloadArtyGeekImage(photoView, photoFileName, placeholderId)

        // INVISIBLE keeps the button's space in the layout, so a deleted product's row keeps the
        // same shape.
        buyProductButton.visibility = if (productModel.isDeleted) View.INVISIBLE else View.VISIBLE

        photoView.scaleType = when (photoFileName.isEmpty()) {
            true -> ImageView.ScaleType.FIT_CENTER
            else -> ImageView.ScaleType.CENTER_CROP
        }
    }

    protected abstract fun initBuyButton(buyButton: TextView)

    protected abstract val placeholderId: Int
}

/*
 * Binds one component row of a product: its title, picture, price or free marker, and a quantity
 * picker. Each picker change reads the current count of the relevant bucket, adds the difference
 * and clamps the result at zero. It then updates the free or paid selection count through
 * setSelectedQuantity and posts UpdateFreeCounterEvent on the default EventBus. bind sets
 * subProduct, which the picker callback and the helpers depend on.
 */
package com.ralvevex.app7004.recycler.holder.shop

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.ImageDownloader
import com.ralvevex.app7004.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app7004.model.shop.productdetails.component.Component
import com.ralvevex.app7004.model.shop.productdetails.component.freeStatus
import com.ralvevex.app7004.model.shop.productdetails.component.isFree
import com.ralvevex.app7004.model.shop.productdetails.component.productPicture
import com.ralvevex.app7004.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.util.formatPrice
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.view.PositiveNumberPicker

import org.greenrobot.eventbus.EventBus

class SubProductViewHolder(
    root: View,
    private val product: ProductModel,
    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val subProductFreeColor = ContextCompat.getColor(root.context, R.color.color_subproduct_free)
    private val subProductPriceColor = ContextCompat.getColor(root.context, R.color.text_dark_blue_grey)
    private val photoView = root.findViewById<ImageView>(R.id.subproduct_photo)
    private val titleView = root.findViewById<TextView>(R.id.subproduct_title)
    private val priceView = root.findViewById<TextView>(R.id.subproduct_price)
    private val quantityView = root.findViewById<PositiveNumberPicker>(R.id.quantity_picker)
    private val freeLabel = root.findViewById<View?>(R.id.freeLabel)

    private lateinit var subProduct: Component
    /**
     * This is read once when the holder is built. The free-status check in bind,
     * setSelectedQuantity and isUpdateFreeCounter use this value, while the price formatting and
     * getSelectedQuantity read the controller's current currency.
     */
    private var currency = menuController.currency

    fun bind(model: Component) {
        subProduct = model

        titleView.text = model.productName
        val imageDownloader: ImageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(photoView, model.productPicture())

        val currency = menuController.currency
        // Hidden prices or a missing currency end bind here, so no picker maximum, listener or
        // counter is set for this row.
        if (menuController.appConfigStorage.appSettings.isPricesHidden || currency == null) {
            priceView.setVisible(false)
            return
        }

        val isFree = model.freeStatus(this.currency.id)
        // If the layout has a free label, the price text stays visible beside it. Without one,
        // free components show the FREE string in the free colour instead of the price.
        if (freeLabel != null) {
            freeLabel.setVisible(isFree)
            priceView.text = formatPrice(currency, model)
        } else {
            val priceColor = if (isFree) subProductFreeColor else subProductPriceColor
            val priceText = if (isFree) priceView.context.getString(R.string.FREE) else formatPrice(currency, model)
            priceView.setTextColor(priceColor)
            priceView.text = priceText
        }

        // A null componentQuantity leaves the picker's maximum unchanged.
        model.componentQuantity?.let { quantityView.setMaxNumber(it) }
        quantityView.setOnCounterChange { difference ->
            var currentComponentQuantity = getSelectedQuantity() + difference
            if (currentComponentQuantity < 0) {
                currentComponentQuantity = 0
            }
            setSelectedQuantity(currentComponentQuantity, difference)
            EventBus.getDefault().post(UpdateFreeCounterEvent())
        }
        quantityView.counter = model.totalQuantity()
    }

    private fun setSelectedQuantity(currentComponentQuantity: Int, difference: Int) {
        // Only differences of -1 and 1 change the counts; any other value leaves both untouched.
        when (difference) {
            -1 -> {
                // For example, with an allowance of 3, the picker showing 2 and a free component,
                // the free count drops. At 3 or more, or for a component that is not free, the
                // paid count drops.
                if (quantityView.counter >= product.numberOfFreeComponents
                        || !subProduct.isFree(currency.id)) {
                    subProduct.selectedNotFreeCount--
                } else {
                    subProduct.selectedFreeCount--
                }
            }
            1 -> {
                // For example, with an allowance of 3, a total quantity of 1 and a free component,
                // the free count becomes the new value. Once the total reaches 3, further steps go
                // to the paid count.
                if (isUpdateFreeCounter()) {
                    subProduct.selectedFreeCount = currentComponentQuantity
                } else {
                    subProduct.selectedNotFreeCount++
                }
            }
        }
    }

    private fun isUpdateFreeCounter(): Boolean {
        return product.numberOfFreeComponents > 0
                && subProduct.totalQuantity() < product.numberOfFreeComponents
                && subProduct.isFree(currency.id)
    }

    /**
     * Returns the free count only when the product has a free allowance and this component is free
     * in the controller's current currency; otherwise it returns the paid count.
     */
    private fun getSelectedQuantity(): Int {
        return if (product.numberOfFreeComponents <= 0 || !subProduct.isFree(menuController.currency.id)) {
            subProduct.selectedNotFreeCount
        } else {
            subProduct.selectedFreeCount
        }
    }
}

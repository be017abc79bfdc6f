/*
 * Shows one component in the cart: bind stores the component, sets its name and image, and shows
 * its price with its total quantity unless prices are hidden or no currency is set. When a removal
 * event builder is supplied, the remove button fills that builder with the last bound component
 * and posts the built event on the default EventBus. Without a builder, the button gets no
 * listener.
 */
package com.ralvevex.app7004.recycler.holder.shop.ingredient

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app7004.model.shop.productdetails.component.Component
import com.ralvevex.app7004.model.shop.productdetails.component.productPicture
import com.ralvevex.app7004.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app7004.util.formatPrice
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.android.setVisible

import org.greenrobot.eventbus.EventBus

class IngredientCartViewHolder(root: View, private val menuController: MenuController, cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder?) : RecyclerView.ViewHolder(root) {
    private val photoView: ImageView by view(R.id.subproduct_photo)
    private val titleView: TextView by view(R.id.subproduct_title)
    private val priceView: TextView by view(R.id.subproduct_price)
    private lateinit var component: Component

    /**
     * The listener reads component when the click happens, so it reports whichever component was
     * bound last. Because component is lateinit, bind must run before the button can be clicked.
     */
    init {
        cartSubProductRemovedBuilder?.let {
            root.findViewById<View>(R.id.remove_from_cart_button)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            it.setSubProduct(component)
                            EventBus.getDefault().post(it.build())
                        }
                    })
        }
    }

    fun bind(model: Component) {
        component = model
        titleView.text = model.productName
        menuController.imageDownloader
                .downloadArtyGeekImage(
                        photoView,
                        model.productPicture(),
                        R.drawable.product_default
                )
        val currency = menuController.currency
        // If prices are hidden or there is no currency, the price view is hidden and bind returns
        // here, so no price text is set.
        if (menuController.appConfigStorage.appSettings.isPricesHidden || currency == null) {
            priceView.setVisible(false)
            return
        }
        // The format string receives two arguments: the formatted price of the whole component and
        // its total quantity.
        val priceText = priceView.context.getString(
                R.string.SUB_PRODUCT_PRICE,
                formatPrice(currency, model),
                model.totalQuantity()
        )
        priceView.text = priceText
    }
}

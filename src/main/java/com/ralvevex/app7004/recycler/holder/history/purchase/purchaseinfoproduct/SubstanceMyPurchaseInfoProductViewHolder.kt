/*
 * Adds a discounted-price view to the base product binding and runs after the base class has
 * filled the title, price and quantity. Because holders are reused, the else branch both hides the
 * discounted view and clears the strike-through, so a row bound earlier to a discounted product
 * does not keep a struck-out price.
 */
package com.ralvevex.app7004.recycler.holder.history.purchase.purchaseinfoproduct

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.history.PurchaseAppProduct
import com.ralvevex.app7004.util.extension.android.setVisible

class SubstanceMyPurchaseInfoProductViewHolder(root: View, menuController: MenuController) :
        BaseMyPurchaseInfoProductViewHolder(root, menuController) {

    private val productPriceWithDiscount = root.findViewById<TextView>(R.id.product_price_with_discount)

    override fun initContent(model: PurchaseAppProduct) {
        super.initContent(model)
        // The discounted field is shown only when it differs from the regular price, which is then
        // struck through. It is written with toString, not formatPrice.
        if (model.priceWithDiscount != null && model.price != model.priceWithDiscount) {
            productPriceWithDiscount.setVisible(true)
            productPriceWithDiscount.text = model.priceWithDiscount.toString()
            productPriceTv.paintFlags = productPriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            productPriceWithDiscount.setVisible(false)
            // The AND with the inverted flag clears only the strike-through bit and keeps the
            // other paint flags.
            productPriceTv.paintFlags = productPriceTv.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }
}

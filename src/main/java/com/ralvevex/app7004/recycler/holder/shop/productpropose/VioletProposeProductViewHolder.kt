/*
 * Adds a discount badge to the base proposed-product row. For products with dimensions, the badge
 * follows the lowest-priced dimension in the controller's current currency. Otherwise it follows
 * the product's own discount flag.
 */
package com.ralvevex.app7004.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app7004.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app7004.util.extension.android.setVisible

class VioletProposeProductViewHolder(
    itemView: View,
    val menuController: MenuController
) : BaseProposeProductViewHolder(itemView, menuController) {

    override fun bind(model: AdditionalProduct) = with(itemView) {
        // Runs first so the model is stored and the shared views are filled before the badge is
        // decided.
        super.bind(model)
        val discountBadgeView = findViewById<TextView>(R.id.discountBadgeView)
        if (model.hasAnyDimension) {
            val lowest = lowestPriceDimension(model, menuController.currency.id)
            // A null result, or a lowest dimension that is not discounted, hides the badge.
            if (lowest?.isDiscounted == true) {
                showDiscountView(lowest.discount.toInt(), discountBadgeView)
            } else {
                // Hiding is explicit because a recycled row may still show a badge from an earlier
                // product.
                discountBadgeView.setVisible(false)
            }
        } else if (model.isDiscounted) {
            showDiscountView(model.discount.toInt(), discountBadgeView)
        } else {
            discountBadgeView.setVisible(false)
        }
    }

    /**
     * Makes the badge visible and formats the discount into the placeholder string.
     */
    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        discountBadgeView.setVisible(true)
        discountBadgeView.text = discountBadgeView.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }
}

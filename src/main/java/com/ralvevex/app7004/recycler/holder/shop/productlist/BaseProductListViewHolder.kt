/*
 * Base class for product list rows. It owns the discount badge and, on each bind, either shows the
 * badge with a whole-number percent or hides it. Subclasses fill their own views and then call
 * super.bind.
 */
package com.ralvevex.app7004.recycler.holder.shop.productlist

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.util.extension.android.setVisible

abstract class BaseProductListViewHolder(itemView: View, val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {
    private val discountBadgeView = itemView.findViewById<TextView>(R.id.discountBadgeView)

    @CallSuper
    open fun bind(model: ProductModel) {
        showDiscountBadgeIfNeed(model, discountBadgeView)
    }

    /**
     * A product with dimensions takes its badge only from its first dimension; any other product
     * uses its own discount. If the discount is fractional, toInt drops the fraction, so 15.9 is
     * shown as 15.
     */
    private fun showDiscountBadgeIfNeed(model: ProductModel, discountBadgeView: TextView) {
        // If hasAnyDimension is true but dimensions is null or empty, the badge is hidden rather
        // than taken from the product's own discount.
        if (model.hasAnyDimension) {
            val minDimension = model.dimensions?.firstOrNull()
            val isDimensionDiscounted = minDimension != null && minDimension.isDiscounted
            if (isDimensionDiscounted) {
                val discountInPercent = minDimension!!.discount.toInt()
                showDiscountView(discountInPercent, discountBadgeView)
            } else {
                discountBadgeView.setVisible(false)
            }
        } else if (model.isDiscounted) {
            val discountInPercent = model.discount.toInt()
            showDiscountView(discountInPercent, discountBadgeView)
        } else {
            discountBadgeView.setVisible(false)
        }
    }

    private fun showDiscountView(discountInPercent: Int, discountBadgeView: TextView) {
        discountBadgeView.setVisible(true)
        discountBadgeView.text = discountBadgeView.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discountInPercent)
    }
}

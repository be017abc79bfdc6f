/*
 * Shows one discounted product's name and how much is saved on it, formatted in the caller's
 * currency.
 */
package com.ralvevex.app7004.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.settings.Currency
import com.ralvevex.app7004.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app7004.util.formatDiscountedPrice
import com.ralvevex.app7004.util.extension.android.view

class ItemDiscountedProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both views are found by id through the view delegate.
     */
    private val discountedProductNameTv by view<TextView>(R.id.discounted_product_name_tv)
    private val discountedValueTv by view<TextView>(R.id.discounted_value_tv)

    fun bind(productModel: DiscountedProductModel, currency: Currency) {
        discountedProductNameTv.text = productModel.name
        // The saving is oldPrice minus newPrice. For example, an old price of 20 and a new price
        // of 15 give 5, which formatDiscountedPrice turns into text.
        discountedValueTv.text = formatDiscountedPrice(currency, productModel.oldPrice - productModel.newPrice)
    }
}

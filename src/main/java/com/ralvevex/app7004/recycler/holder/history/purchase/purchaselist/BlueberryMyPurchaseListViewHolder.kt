/*
 * Purchase row holder that gives each status its own color and puts the ID and total price into
 * string templates.
 */
package com.ralvevex.app7004.recycler.holder.history.purchase.purchaselist

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app7004.util.formatPrice

class BlueberryMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    /**
     * Each color is resolved once per holder from the root view's context, not on every bind.
     */
    override val statusNewColor = ContextCompat.getColor(root.context, R.color.purchase_status_new)
    override val statusInProgressColor = ContextCompat.getColor(root.context, R.color.purchase_status_in_progress)
    override val statusDeliveredColor = ContextCompat.getColor(root.context, R.color.purchase_status_delivered)
    override val statusReturnedColor = ContextCompat.getColor(root.context, R.color.purchase_status_returned)

    override fun bind(model: PurchaseModel) {
        super.bind(model)
        // The ID is turned into text and inserted into the ID template, and the formatted price
        // goes into the blueberry total-price template.
        purchaseIdTv.text = purchaseIdTv.context.getString(R.string.ID, model.id.toString())
        priceView.text = priceView.context.getString(R.string.PURCHASE_TOTAL_PRICE_BLUEBERRY, formatPrice(model.currency, model.price))
    }
}

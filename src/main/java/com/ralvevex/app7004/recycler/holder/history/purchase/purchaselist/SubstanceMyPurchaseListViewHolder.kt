/*
 * Purchase row holder that shows every status in one color and writes the bare ID and formatted
 * price with no surrounding template.
 */
package com.ralvevex.app7004.recycler.holder.history.purchase.purchaselist

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app7004.util.formatPrice

class SubstanceMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    override val statusNewColor = ContextCompat.getColor(root.context, R.color.substance_profile_black_text)
    /**
     * The other three status colors reuse the one resolved above, so statuses differ only by their
     * label text.
     */
    override val statusInProgressColor = statusNewColor
    override val statusDeliveredColor = statusNewColor
    override val statusReturnedColor = statusNewColor

    override fun bind(model: PurchaseModel) {
        super.bind(model)
        purchaseIdTv.text = model.id.toString()
        priceView.text = formatPrice(model.currency, model.price)
    }
}

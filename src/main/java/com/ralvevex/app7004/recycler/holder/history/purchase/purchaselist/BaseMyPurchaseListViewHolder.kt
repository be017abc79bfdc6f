/*
 * Base row holder for the purchase list. It finds the date, ID, price and status views once per
 * holder. On bind it writes the order date and maps the status code to a label and a color.
 * Subclasses supply the four colors and fill the ID and price views after calling super.bind,
 * which is why only those two views are protected.
 */
package com.ralvevex.app7004.recycler.holder.history.purchase.purchaselist

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app7004.util.getDotDate

abstract class BaseMyPurchaseListViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val purchaseDateView = root.findViewById<TextView>(R.id.purchase_date)
    protected var purchaseIdTv = root.findViewById<TextView>(R.id.purchase_id)
    protected var priceView = root.findViewById<TextView>(R.id.purchase_total_price)
    private val statusView = root.findViewById<TextView>(R.id.purchase_status)

    /**
     * Each status color is read only inside bind, after the subclass's property initializers have
     * run, so subclasses may resolve them from the context at construction.
     */
    protected abstract val statusNewColor: Int

    protected abstract val statusInProgressColor: Int

    protected abstract val statusDeliveredColor: Int

    protected abstract val statusReturnedColor: Int

    @CallSuper
    open fun bind(model: PurchaseModel) {
        purchaseDateView.text = model.orderedDate.getDotDate()
        // Status codes: 0 new, 1 in progress, 2 delivered, 3 returned
        when (model.status) {
            0 -> statusView.apply {
                setTextColor(statusNewColor)
                setText(R.string.NEW)
            }

            1 -> statusView.apply {
                setTextColor(statusInProgressColor)
                setText(R.string.IN_PROGRESS)
            }
            2 -> statusView.apply {
                setTextColor(statusDeliveredColor)
                setText(R.string.DELIVERED)
            }
            3 -> statusView.apply {
                setTextColor(statusReturnedColor)
                setText(R.string.RETURNED)
            }
        }
    }
}

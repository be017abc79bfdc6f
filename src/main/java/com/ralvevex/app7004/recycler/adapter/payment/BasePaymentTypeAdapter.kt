/*
 * Holds PaymentProvider rows with single selection, leaving only holder creation to subclasses. A
 * row click, or selectFirstItem, marks that row selected, redraws the old and new rows and passes
 * the provider's type value to onPaymentTypeClickListener.
 */
package com.ralvevex.app7004.recycler.adapter.payment

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.shop.purchase.PaymentProvider
import com.ralvevex.app7004.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class BasePaymentTypeAdapter(protected val menuController: MenuController,
                                      protected val onPaymentTypeClickListener: (Int) -> Unit)
    : RecyclerView.Adapter<BasePaymentTypeViewHolder>() {

    private val loginTypes = mutableListOf<PaymentProvider>()
    /**
     * Starts at NO_SELECTED_POSITION, which is 0, so the first row is drawn as selected before any
     * click.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BasePaymentTypeViewHolder, position: Int) {
        holder.bind(loginTypes[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener { onItemClicked(position) }
    }

    override fun getItemCount() = loginTypes.size

    fun addAll(loginTypes: List<PaymentProvider>) {
        val adapterTypes = this.loginTypes
        adapterTypes.clear()
        adapterTypes.addAll(loginTypes)
        notifyDataSetChanged()
    }

    fun selectFirstItem() {
        if (loginTypes.isNotEmpty()) onItemClicked(0)
    }

    private fun onItemClicked(position: Int) {
        selectItem(position)
        onPaymentTypeClickListener.invoke(loginTypes[position].type.value())
    }

    /**
     * The row at the old lastSelectedPosition is refreshed before the field moves, so it redraws
     * unselected; clicking the already selected row just refreshes it twice.
     */
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    companion object {
        private const val NO_SELECTED_POSITION = 0
    }
}

/*
 * Binds a delivery provider row by filling the provider's name and its shipping price in the given
 * currency. It leaves the selected or unselected look to subclasses through two empty hooks, which
 * bind calls before setting any text.
 */
package com.ralvevex.app7004.recycler.holder.shop.finalize

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.settings.Currency
import com.ralvevex.app7004.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app7004.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app7004.util.formatPrice

open class BaseDeliveryProviderViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    protected val deliveryNameTv: TextView = rootView.findViewById(R.id.delivery_name)
    private val deliveryPriceTv: TextView = rootView.findViewById(R.id.deliveryPriceTv)
    private var deliveryProvider: DeliveryProvider? = null

    @CallSuper
    fun bind(provider: DeliveryProvider, currency: Currency, isSelected: Boolean) {
        val view = itemView
        // Exactly one hook runs on each bind, so a subclass that sets its look in both hooks
        // replaces the previous row's selection state when the holder is reused.
        if (isSelected) {
            selectItem()
        } else {
            unSelectItem()
        }
        deliveryProvider = provider
        deliveryNameTv.text = provider.name
        // The price is the provider's shipping price for currency.id, formatted with that same
        // currency.
        deliveryPriceTv.text = formatPrice(currency, provider.shippingPrice(currency.id))
    }

    protected open fun selectItem() {
    }

    protected open fun unSelectItem() {
    }
}

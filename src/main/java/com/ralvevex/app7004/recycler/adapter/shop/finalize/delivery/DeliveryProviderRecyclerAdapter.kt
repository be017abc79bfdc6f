/*
 * Lists delivery providers, shows one of them as selected and reports taps to the caller. The
 * selected index lives only in lastSelectedPosition, and each bind compares its position against
 * it. A tap redraws the old and new rows, passes the tapped provider to the listener, then stores
 * the new index.
 */
package com.ralvevex.app7004.recycler.adapter.shop.finalize.delivery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app7004.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder

class DeliveryProviderRecyclerAdapter(
    private val menuController: MenuController,
    private val onSelectProviderListener: (DeliveryProvider) -> Unit
) : RecyclerView.Adapter<BaseDeliveryProviderViewHolder>() {

    /**
     * Starts at 0, so the first provider is drawn as selected before any tap; addAll does not
     * reset it.
     */
    private var lastSelectedPosition = 0

    private val deliveryProviders = ArrayList<DeliveryProvider>()

    override fun onBindViewHolder(holder: BaseDeliveryProviderViewHolder, position: Int) {
        holder.bind(
            deliveryProviders[position],
            menuController.currency,
            lastSelectedPosition == position
        )
        // The position is captured at bind time, so a click maps to the right provider only while
        // the list is unchanged since this bind.
        holder.itemView.setOnClickListener { onItemClicked(position) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseDeliveryProviderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return menuController.shopTemplate.getDeliveryProviderViewHolder(inflater, parent)
    }

    /**
     * A null list is ignored and the current providers stay shown.
     */
    fun addAll(providers: ArrayList<DeliveryProvider>?) {
        if (providers != null) {
            deliveryProviders.clear()
            deliveryProviders.addAll(providers)
            notifyDataSetChanged()
        }
    }

    private fun onItemClicked(position: Int) {
        selectItem(position)
        onSelectProviderListener.invoke(deliveryProviders[position])
        lastSelectedPosition = position
    }

    private fun selectItem(position: Int) {
        // Redraw both the newly selected and the previously selected item
        notifyItemChanged(position)
        // lastSelectedPosition still holds the old index here because onItemClicked updates it
        // only after this call. The redraw runs later, so both rows bind against the new value.
        notifyItemChanged(lastSelectedPosition)
    }

    override fun getItemCount() = deliveryProviders.size
}

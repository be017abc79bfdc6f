/*
 * Gives delivery rows a violet look by swapping the start drawable of the name view between a
 * selected icon and an unselected icon on each bind.
 */
package com.ralvevex.app7004.recycler.holder.shop.finalize

import android.view.View

import com.ralvevex.app7004.R

class VioletDeliveryProviderViewHolder(rootView: View) : BaseDeliveryProviderViewHolder(rootView) {
    override fun selectItem() {
        deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_selected_violet, 0, 0, 0)
    }

    override fun unSelectItem() {
        deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_unselected_violet, 0, 0, 0)
    }
}

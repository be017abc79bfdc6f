/*
 * Payment type adapter whose rows are built by the shop template on menuController, given a
 * LayoutInflater from the parent's context; selection, binding and click handling come from
 * BasePaymentTypeAdapter, and viewType is ignored.
 */
package com.ralvevex.app7004.recycler.adapter.payment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.holder.payment.BasePaymentTypeViewHolder

class ShopPaymentTypeAdapter(
        menuController: MenuController,
        onPaymentTypeClickListener: (Int) -> Unit) :
        BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BasePaymentTypeViewHolder =
            menuController.shopTemplate
                    .createPaymentTypeViewHolder(LayoutInflater.from(viewGroup.context),
                            viewGroup, menuController)
}

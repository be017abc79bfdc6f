/*
 * Payment type adapter whose rows come from the booking template held by menuController;
 * selection, binding and click handling are inherited from BasePaymentTypeAdapter, and viewType is
 * ignored.
 */
package com.ralvevex.app7004.recycler.adapter.payment

import android.view.ViewGroup

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.holder.payment.BasePaymentTypeViewHolder

class BookingPaymentTypeAdapter(
    menuController: MenuController,
    onPaymentTypeClickListener: (Int) -> Unit) :
        BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BasePaymentTypeViewHolder =
            menuController.bookingTemplate
                    .getPaymentTypeViewHolder(viewGroup, menuController)
}

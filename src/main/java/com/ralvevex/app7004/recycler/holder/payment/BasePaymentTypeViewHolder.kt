/*
 * Binds one payment provider row: the provider name goes on the shared button, then the selected
 * flag picks which subclass hook restyles it.
 */
package com.ralvevex.app7004.recycler.holder.payment

import android.view.View
import android.widget.Button

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.shop.purchase.PaymentProvider

abstract class BasePaymentTypeViewHolder(
    itemView: View,
    protected val menuController: MenuController
) : RecyclerView.ViewHolder(itemView) {

    protected val paymentTypeBtn: Button = itemView.findViewById(R.id.payment_type_btn)

    /**
     * Subclasses that override bind must call super, because only this method sets the text and
     * applies the selected or unselected state.
     */
    @CallSuper
    open fun bind(paymentProvider: PaymentProvider, isSelected: Boolean) {
        paymentTypeBtn.text = paymentProvider.name

        if (isSelected) {
            selectItem()
        } else {
            unSelectItem()
        }
    }

    abstract fun selectItem()

    abstract fun unSelectItem()
}

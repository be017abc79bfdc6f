/*
 * Base holder for items in the additional-services list. Subclasses implement bind and share two
 * formatting helpers: one turns a price list into text using the menu controller's currency, and
 * one formats a duration using the item view's context.
 */
package com.ralvevex.app7004.recycler.holder.booking.service.additionalservice

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.AdditionalService
import com.ralvevex.app7004.model.shop.productdetails.price.Price
import com.ralvevex.app7004.util.getBookingServiceDuration
import com.ralvevex.app7004.util.getBookingServiceFormattedPrice

abstract class BaseAdditionalServiceViewHolder(protected val root: View,
                                               protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    abstract fun bind(additionalService: AdditionalService, isSelected: Boolean)

    protected fun getFormattedPrice(prices: List<Price>): String = getBookingServiceFormattedPrice(menuController.currency, prices)

    /**
     * The root view's context is passed in, so any resources the formatter resolves come from the
     * item's own view.
     */
    protected fun getFormattedDuration(duration: Int): String = getBookingServiceDuration(root.context, duration)
}

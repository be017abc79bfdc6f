/*
 * Applies Substance styling to a payment row: selection builds a stroke background from the
 * controller's brand gradient and tints the text with the gradient's first color, and deselection
 * restores a fixed border drawable and text color.
 */
package com.ralvevex.app7004.recycler.holder.payment

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.settings.brandgradient.colors
import com.ralvevex.app7004.util.stylefactory.substanceButtonStrokeBg

class SubstancePaymentTypeViewHolder(
    itemView: View,
    menuController: MenuController
) : BasePaymentTypeViewHolder(itemView, menuController) {

    override fun selectItem() {
        // The gradient is read on every selection, so the latest brand gradient is used the next
        // time a row is bound.
        val brandGradient = menuController.brandGradient
        paymentTypeBtn.background = substanceButtonStrokeBg(paymentTypeBtn.resources, brandGradient)
        // colors() must return at least one color, since index 0 is read.
        paymentTypeBtn.setTextColor(brandGradient.colors()[0])
    }

    override fun unSelectItem() {
        paymentTypeBtn.setBackgroundResource(R.drawable.border_item_default_substance)
        paymentTypeBtn.setTextColor(ContextCompat.getColor(paymentTypeBtn.context, R.color.substance_text_item_selected))
    }
}

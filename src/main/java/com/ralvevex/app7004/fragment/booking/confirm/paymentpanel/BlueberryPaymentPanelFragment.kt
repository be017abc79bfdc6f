/*
 * Blueberry payment panel: its own layout, plus the confirm button tinted with the host's brand
 * colour once the base has bound the prices. newInstance stores both prices through withPrices.
 */
package com.ralvevex.app7004.fragment.booking.confirm.paymentpanel

import android.os.Bundle
import android.view.View

import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment.Companion.withPrices
import com.ralvevex.app7004.util.colorizeButtons

class BlueberryPaymentPanelFragment : BasePaymentPanelFragment() {

    override fun getLayoutRes(): Int = R.layout.fragment_payment_panel_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so the base has already attached the confirm click listener and only
        // the colour changes here.
        colorizeButtons(menuController.brandColor, confirmBtn)
    }

    companion object {

        fun newInstance(totalPrice: Double, deposit: Double) = BlueberryPaymentPanelFragment().withPrices(totalPrice, deposit)
    }
}

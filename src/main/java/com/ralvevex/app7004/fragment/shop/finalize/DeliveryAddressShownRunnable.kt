/*
 * Runnable that makes the given delivery-address container visible whenever it runs, holding no
 * other state.
 */
package com.ralvevex.app7004.fragment.shop.finalize

import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.view.deliveryaddress.BaseDeliveryAddressContainer

internal class DeliveryAddressShownRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {

    override fun run() = container.setVisible(true)
}

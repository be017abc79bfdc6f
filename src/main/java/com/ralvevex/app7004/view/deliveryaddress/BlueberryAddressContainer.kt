/*
 * Address form without a delivery-company row; it only swaps in the blueberry address-input layout
 * returned from getLayoutRes.
 */
package com.ralvevex.app7004.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R

class BlueberryAddressContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseAddressContainer(context, attrs, defStyleAttr) {

    override fun getLayoutRes() = R.layout.content_address_inputs_blueberry

}

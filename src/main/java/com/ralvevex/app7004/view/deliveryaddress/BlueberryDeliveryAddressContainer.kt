/*
 * Delivery address form using the blueberry delivery layout; it marks the delivery label and the
 * country, city, address and zip views as mandatory in red.
 */
package com.ralvevex.app7004.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.showTextViewsAsMandatoryRed

class BlueberryDeliveryAddressContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseDeliveryAddressContainer(context, attrs, defStyleAttr) {

    /**
     * Called from the base init during construction.
     */
    override fun setMandatoryViews() {
        showTextViewsAsMandatoryRed(deliveryCompanyLabel, countryTv, cityTv, addressTv, zipCodeTv)
    }

    override fun getLayoutRes() = R.layout.content_delivery_address_inputs_blueberry
}

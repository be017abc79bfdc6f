/*
 * Delivery address form using the substance delivery layout; it marks the delivery label and the
 * country, city, address and zip views as mandatory in black.
 */
package com.ralvevex.app7004.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.showTextViewsAsMandatoryBlack

class SubstanceDeliveryAddressContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseDeliveryAddressContainer(context, attrs, defStyleAttr) {

    /**
     * Called from the base init during construction.
     */
    override fun setMandatoryViews() {
        showTextViewsAsMandatoryBlack(deliveryCompanyLabel, countryTv, cityTv, addressTv, zipCodeTv)
    }

    override fun getLayoutRes() = R.layout.content_delivery_address_inputs_substance
}

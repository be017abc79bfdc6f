/*
 * Adds a delivery-company row to the address container. Setting delivery writes the value into the
 * company-name view. Init marks each subclass's mandatory views and adds an empty-text validator
 * with the select-delivery message. Taps on the name go to a given callback.
 */
package com.ralvevex.app7004.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.validation.EmptyTextViewValidator

abstract class BaseDeliveryAddressContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseAddressContainer(context, attrs, defStyleAttr) {

    protected val deliveryCompanyNameTv: TextView by view(R.id.delivery_company_name)
    protected val deliveryCompanyLabel: TextView by view(R.id.delivery_company_label)

    var delivery: String? = null
        set(value) {
            deliveryCompanyNameTv.text = value
            field = value
        }

    /**
     * The subclass setMandatoryViews override runs here, before the subclass's own properties are
     * initialised.
     */
    init {
        setMandatoryViews()
        validationHelper.add(EmptyTextViewValidator(deliveryCompanyNameTv, R.string.SELECT_YOUR_DELIVERY))
    }

    abstract fun setMandatoryViews()

    fun setOnDeliveryClickListener(deliveryListener: () -> Unit) {
        deliveryCompanyNameTv.setOnClickListener { deliveryListener() }
    }

}

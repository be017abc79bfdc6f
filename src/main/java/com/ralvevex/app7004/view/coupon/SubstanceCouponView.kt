/*
 * Coupon view variant that inflates the substance layout through BaseCouponView and adds its own
 * colouring. After the base handling of a verify result, it recolours the promo code field's
 * background stroke: blueberry_green on success and blueberry_red on error.
 */
package com.ralvevex.app7004.view.coupon

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.settings.brandgradient.BrandGradient
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app7004.util.stylefactory.substanceButtonStrokeBg

class SubstanceCouponView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : BaseCouponView(context, attrs, defStyleAttr) {

    override val couponLayout: Int get() = R.layout.coupon_view_substance

    /**
     * Replaces the apply button background with a stroke drawable built from the gradient. Does
     * nothing while mApplyCouponButton is null.
     */
    fun setApplyCouponButtonColor(brandGradient: BrandGradient) {
        mApplyCouponButton?.background = substanceButtonStrokeBg(resources, brandGradient)
    }

    override fun onCouponVerifySuccess() {
        // The base call runs first, so the stroke colour set next is applied after the base
        // handling.
        super.onCouponVerifySuccess()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_green))
    }

    override fun onCouponVerifyError() {
        super.onCouponVerifyError()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_red))
    }
}

/*
 * Blueberry-styled coupon view that supplies its own layout and colours the promo field's outline:
 * after the base class sets the icon and flag, the stroke turns green on success or red on error.
 */
package com.ralvevex.app7004.view.coupon

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app7004.util.stylefactory.blueberryBorderedButtonBg

class BlueberryCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseCouponView(context, attrs, defStyleAttr) {

    override val couponLayout: Int
        get() = R.layout.coupon_view_blueberry

    override fun onCouponVerifySuccess() {
        super.onCouponVerifySuccess()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_green))
    }

    override fun onCouponVerifyError() {
        super.onCouponVerifyError()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_red))
    }

    fun setApplyCouponButtonColor(color: Int) {
        // Replaces the whole button background, so any background set in the layout is lost.
        mApplyCouponButton?.background = blueberryBorderedButtonBg(resources, color)
    }
}

/*
 * Coupon view variant that only supplies the violet layout resource to BaseCouponView, keeping all
 * other base coupon behaviour.
 */
package com.ralvevex.app7004.view.coupon

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R

class VioletCouponView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0)
    : BaseCouponView(context, attrs, defStyleAttr) {

    override val couponLayout: Int get() = R.layout.coupon_view_violet
}

/*
 * Provides a vertical coupon-entry widget whose layout comes from a subclass: an underlined prompt
 * toggles a scaled container holding a promo-code field and an apply button. Pressing apply hands
 * the trimmed field text to the registered OnButtonsClickListener. The host then reports the
 * result through onCouponVerifySuccess or onCouponVerifyError, which set the field's end icon and
 * the flag that decides whether couponCode returns the text or an empty string.
 */
package com.ralvevex.app7004.view.coupon

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.ralvevex.app7004.R
import com.google.android.material.textfield.TextInputEditText

abstract class BaseCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var mUseCouponView: TextView? = null
    private var mContainerCoupon: LinearLayout? = null
    protected var mPromoCodeView: TextInputEditText? = null
    protected var mApplyCouponButton: Button? = null
    private var isProperCouponUsed: Boolean = false

    private var mOnButtonsClickListener: OnButtonsClickListener? = null

    /**
     * One listener serves both clickable views and dispatches on view id. An apply click with no
     * registered listener is ignored.
     */
    private val mOnClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.enter_coupon -> showPromoCodeView()

            R.id.confirm_button -> if (mOnButtonsClickListener != null) {
                // A missing field or null text gives an empty string; otherwise characters at or
                // below the space character are stripped from both ends, so "  ab1 " becomes
                // "ab1".
                mOnButtonsClickListener!!.onApplyButtonClicked(if (mPromoCodeView != null && mPromoCodeView!!.text != null) mPromoCodeView!!.text!!.toString().trim { it <= ' ' } else "")
            }
        }
    }

    @get:LayoutRes
    internal abstract val couponLayout: Int

    val couponCode: String
        get() = if (isProperCouponUsed && mPromoCodeView != null && mPromoCodeView!!.text != null) {
            mPromoCodeView!!.text!!.toString().trim { it <= ' ' }
        } else {
            ""
        }

    init {

        orientation = VERTICAL
        View.inflate(context, couponLayout, this)
        mUseCouponView = findViewById<View>(R.id.enter_coupon) as TextView?
        mContainerCoupon = findViewById<View>(R.id.container_coupon) as LinearLayout?
        mPromoCodeView = findViewById<View>(R.id.promocode) as TextInputEditText?
        mApplyCouponButton = findViewById<View>(R.id.confirm_button) as Button?
        setOnClickListener()

        val promoText = SpannableString(mUseCouponView?.text)
        promoText.setSpan(UnderlineSpan(), 0, promoText.length, 0)
        mUseCouponView?.text = promoText
    }

    private fun setOnClickListener() {
        mApplyCouponButton?.setOnClickListener(mOnClickListener)
        mUseCouponView?.setOnClickListener(mOnClickListener)
    }

    fun setOnButtonsClickListener(listener: OnButtonsClickListener) {
        mOnButtonsClickListener = listener
    }

    private fun showPromoCodeView() {
        // A visible container collapses, and any other state expands it, so repeated taps toggle.
        if (mContainerCoupon != null && mContainerCoupon!!.visibility == View.VISIBLE) {
            hideCoupon()
        } else {
            showCoupon()
        }
    }

    private fun hideCoupon() {
        if (mContainerCoupon != null) {
            mContainerCoupon!!.animate()
                .scaleX(0f)
                .scaleY(0f)
                .withEndAction { mContainerCoupon!!.visibility = View.GONE }
                .start()
        }
    }

    private fun showCoupon() {
        if (mContainerCoupon != null) {
            // The container is made visible before scaling up so the growth animation can be seen.
            mContainerCoupon!!.visibility = View.VISIBLE
            mContainerCoupon!!.animate()
                .scaleX(1f)
                .scaleY(1f)
                .start()
        }
    }

    @CallSuper
    open fun onCouponVerifySuccess() {
        mPromoCodeView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_approved, 0)
        isProperCouponUsed = true
    }

    open fun onCouponVerifyError() {
        mPromoCodeView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_not_approved, 0)
        isProperCouponUsed = false
    }

    interface OnButtonsClickListener {
        fun onApplyButtonClicked(couponText: String)
    }
}

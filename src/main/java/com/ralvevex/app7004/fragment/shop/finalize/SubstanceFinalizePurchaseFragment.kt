/*
 * A shop checkout screen in the "substance" style that fills in the styling and progress hooks of
 * BaseFinalizePurchaseFragment. The brand gradient is read once from menuController and reused for
 * every button background. setProgressStart and the two finishing hooks move the same ViewFlipper
 * forward and then back, so each finish call should follow a start call. After the base view
 * setup, onViewCreated binds the substance toolbar layout to the base toolbar.
 */
package com.ralvevex.app7004.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ViewFlipper

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.settings.brandgradient.BrandGradient
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app7004.util.stylefactory.rectangleCheckbox
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg
import com.ralvevex.app7004.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app7004.view.coupon.SubstanceCouponView
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

class SubstanceFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    companion object {
        /**
         * Builds the fragment with the cart list passed straight into getArgumentsBundle.
         */
        @JvmStatic
        fun newInstance(cart: List<ProductModel>) =
            SubstanceFinalizePurchaseFragment().apply {
                arguments = getArgumentsBundle(cart)
            }
    }

    /**
     * Lazy, so menuController is only read on first use and every later button styling call reuses
     * the same gradient.
     */
    private val brandGradientColor: BrandGradient by lazy { menuController.brandGradient }

    /**
     * Cached on first read, so a later change to brandColor does not reach the terms and privacy
     * text.
     */
    override val termsAndPrivacyTextColor by lazy { brandColor }

    override fun getLayoutId(): Int {
        return R.layout.fragment_finalize_purchase_substance
    }

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryBlack(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    /**
     * The selected look is a filled gradient background with white text, while unSelectButton uses
     * a gradient stroke with black text.
     */
    override fun selectButton(button: Button) {
        button.background = substanceButtonBg(button.resources, brandGradientColor)
        button.setTextColor(Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.background = substanceButtonStrokeBg(button.resources, brandGradientColor)
        button.setTextColor(Color.BLACK)
    }

    override fun initButtonsBackground() {
        logInBtn.background = substanceButtonStrokeBg(resources, brandGradientColor)
        (couponView as SubstanceCouponView).setApplyCouponButtonColor(brandGradientColor)
        // context!! throws if this runs while the fragment is detached.
        agreeWithTermsCb.setButtonDrawable(rectangleCheckbox(context!!, brandColor))
        createAccountCb.setButtonDrawable(rectangleCheckbox(context!!, brandColor))
        confirmPurchaseBtn.background = substanceButtonBg(resources, brandGradientColor)
    }

    override fun setProgressStart() {
        // Moves to the next flipper child, and error and success both step back with showPrevious.
        view!!.findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showNext()
    }

    override fun setProgressError() {
        view!!.findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showPrevious()
    }

    override fun setProgressSuccess() {
        view!!.findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showPrevious()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // view!! is the same root passed in, and it is non-null here because onViewCreated runs
        // after the view exists.
        val substanceToolbar = view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }
}

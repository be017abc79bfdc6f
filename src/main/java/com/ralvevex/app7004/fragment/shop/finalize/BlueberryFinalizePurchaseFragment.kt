/*
 * Themed variant of the finalize-purchase screen that fills in the base fragment's hooks with its
 * own layout, text colors and button styling. Selected buttons get a solid brand-color fill with
 * white text. Unselected ones get a bordered brand-color background with the unselected text
 * color. The confirm button is a circular progress button, and the start, error and success
 * progress states are all forwarded to it. Several members dereference context or view with !!, so
 * they must run only while the fragment is attached and its view exists.
 */
package com.ralvevex.app7004.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.core.content.ContextCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.util.colorizeButtons
import com.ralvevex.app7004.util.showTextViewsAsMandatoryRed
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app7004.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app7004.util.stylefactory.roundCheckbox
import com.ralvevex.app7004.view.coupon.BlueberryCouponView
import com.ralvevex.app7004.view.cpb.CircularProgressButton

class BlueberryFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * Resolved on first read and then cached; reading it before the fragment is attached throws on
     * the context!! dereference.
     */
    private val unselectedColor: Int by lazy {
        ContextCompat.getColor(context!!, R.color.blueberry_black)
    }

    override val termsAndPrivacyTextColor: Int by lazy {
        ContextCompat.getColor(context!!, R.color.violet_green)
    }

    override fun getLayoutId(): Int = R.layout.fragment_finalize_purchase_blueberry

    /**
     * Looked up again on every access rather than stored, so it throws if read before the view is
     * created or after it is destroyed.
     */
    private val confirmPurchaseButton: CircularProgressButton
        get() = view!!.findViewById(R.id.confirmPurchaseButton)

    override fun setMandatoryFields() =
        showTextViewsAsMandatoryRed(phoneTv, firstNameTv, lastNameTv, emailTv)

    override fun selectButton(button: Button) {
        colorizeButtons(brandColor, button)
        button.setTextColor(Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.background = blueberryBorderedButtonBg(button.resources, brandColor)
        button.setTextColor(unselectedColor)
    }

    /**
     * Tints the login, coupon, checkbox and confirm controls with the brand color; the coupon view
     * must be a BlueberryCouponView, or the cast throws.
     */
    override fun initButtonsBackground() {
        logInBtn.colorizeBackgroundStroke(brandColor)
        (couponView as BlueberryCouponView).setApplyCouponButtonColor(brandColor)
        agreeWithTermsCb.setButtonDrawable(roundCheckbox(context!!, menuController.brandColor))
        createAccountCb.setButtonDrawable(roundCheckbox(context!!, menuController.brandColor))
        val button = confirmPurchaseButton
        button.setIndeterminateProgressMode(true)
        button.setFilledStyle(menuController.brandColor)
    }

    override fun setProgressStart() = confirmPurchaseButton.setProgressStart()

    override fun setProgressError() = confirmPurchaseButton.setProgressError()

    override fun setProgressSuccess() = confirmPurchaseButton.setProgressSuccess()

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        val statusBar = view!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    companion object {

        @JvmStatic
        fun newInstance(cart: List<ProductModel>): BlueberryFinalizePurchaseFragment {
            val fragment = BlueberryFinalizePurchaseFragment()
            fragment.arguments = fragment.getArgumentsBundle(cart)
            return fragment
        }
    }
}

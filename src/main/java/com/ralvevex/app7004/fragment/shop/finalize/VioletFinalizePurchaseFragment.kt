/*
 * A shop checkout screen in the "violet" style that fills in the styling and progress hooks of
 * BaseFinalizePurchaseFragment. Selected and unselected buttons switch between a violet_green set
 * and a white and battleship grey set, resolved lazily from resources. Progress moves one
 * ViewFlipper forward on start and back on error or success, so each finish call should follow a
 * start call. onViewCreated sets up the toolbar together with the status bar view. The payment
 * provider list gets a violet divider on top of the base setup.
 */
package com.ralvevex.app7004.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app7004.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app7004.util.stylefactory.rectangleCheckbox

import java.util.ArrayList

class VioletFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(cart: List<ProductModel>) =
            VioletFinalizePurchaseFragment().apply {
                // Hands getArgumentsBundle a new java.util.ArrayList holding the cart items, not
                // the caller's list itself.
                arguments = getArgumentsBundle(ArrayList(cart))
            }
    }

    /**
     * Lazy because the fragment context does not exist at construction, and context!! throws if it
     * is first read while detached.
     */
    private val selectedColor by lazy { ContextCompat.getColor(context!!, R.color.violet_green) }
    private val unselectedColor by lazy {
        ContextCompat.getColor(
            context!!,
            R.color.battleship_grey_text
        )
    }

    /**
     * Set to the fixed violet_green resource, unlike the Substance screen, which takes this color
     * from brandColor.
     */
    override val termsAndPrivacyTextColor by lazy {
        ContextCompat.getColor(
            context!!,
            R.color.violet_green
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_finalize_purchase_violet
    }

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryBlack(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    override fun selectButton(button: Button) {
        // Selected buttons pass violet_green twice together with white.
        colorizeButtonComponentsBg(button, selectedColor, selectedColor, Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        // Unselected buttons pass white together with the grey color twice.
        colorizeButtonComponentsBg(button, Color.WHITE, unselectedColor, unselectedColor)
    }

    override fun initButtonsBackground() {
        // The login and confirm buttons use brandColor, but the checkboxes use the fixed
        // selectedColor.
        logInBtn.colorizeBackgroundStroke(brandColor)
        confirmPurchaseBtn.colorizeBackgroundShape(brandColor)
        agreeWithTermsCb.setButtonDrawable(rectangleCheckbox(context!!, selectedColor))
        createAccountCb.setButtonDrawable(rectangleCheckbox(context!!, selectedColor))
    }

    override fun setProgressStart() {
        // Moves to the next flipper child, and both setProgressError and setProgressSuccess step
        // back to the previous one.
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
        // Looks up the status bar view in this layout so that its styling matches the toolbar.
        val statusBar = view!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun initPaymentProviderRecycler() {
        // The base recycler setup runs first, and the divider is added afterwards.
        super.initPaymentProviderRecycler()
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.recycler_payment_methods_divider_violet)
        // RecyclerView keeps every decoration it is given, so calling this method twice would draw
        // the divider twice.
        rvPaymentTypes.addItemDecoration(LineDividerItemDecorator(drawable))
    }
}

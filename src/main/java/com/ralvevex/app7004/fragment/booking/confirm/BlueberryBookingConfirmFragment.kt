/*
 * Blueberry-styled version of the booking confirmation screen. The base fragment handles the flow,
 * and this class overrides its hooks to apply the styling. It tints buttons with the menu
 * controller's brand color and switches the two payment buttons between a filled and a bordered
 * look. It also refreshes a total price label after the base fills the views and again after
 * services change. When a payment panel is needed, it builds the Blueberry panel from the total
 * and the deposit.
 */
package com.ralvevex.app7004.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app7004.fragment.booking.confirm.paymentpanel.BlueberryPaymentPanelFragment
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.util.colorizeButtons
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.isEmptyOrNullCollection
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.isVisible
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app7004.view.coupon.BlueberryCouponView
import timber.log.Timber

class BlueberryBookingConfirmFragment : BaseBookingConfirmFragment() {

    companion object {
        val TAG: String = BlueberryBookingConfirmFragment::class.java.simpleName

        /**
         * Stores the calendar item and the staff id in the fragment's arguments bundle under fixed
         * string keys, so Android can restore them when it recreates the fragment.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): BlueberryBookingConfirmFragment {
            val fragment = BlueberryBookingConfirmFragment()

            val args = Bundle()
            args.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            args.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        // This runs after the super call, so the layout is already inflated; R.id.statusBar must
        // exist in it, and the !! throws if the view is missing.
        val statusBar = this.view!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * The base class initializes the views first, then this applies the brand color. The
     * couponView cast throws ClassCastException unless the layout supplies a BlueberryCouponView.
     */
    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        val brandColor = menuController.brandColor
        colorizeButtons(brandColor, confirmBtn)
        // Tints the total time and price icon a fixed dark blue grey, not the brand color;
        // context!! throws if the fragment is detached.
        with (view!!.findViewById<ImageView>(R.id.ivTotalTimePriceIcon)) {
            drawable.colorizeDrawable(ContextCompat.getColor(this@BlueberryBookingConfirmFragment.context!!, R.color.text_dark_blue_grey))
        }
        (couponView as BlueberryCouponView).setApplyCouponButtonColor(brandColor)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        updateTotalPriceView()
    }

    /**
     * The selected button gets a filled brand background and white text, and the other is reset to
     * a brand-bordered background with dark text; selectCreditCardButton mirrors this.
     */
    override fun selectCashButton() {
        val brandColor = menuController.brandColor
        colorizeButtons(brandColor, cashBtn!!)
        cashBtn!!.setTextColor(Color.WHITE)
        creditCardBtn!!.background = blueberryBorderedButtonBg(creditCardBtn!!.resources, brandColor)
        creditCardBtn!!.setTextColor(ContextCompat.getColor(creditCardBtn!!.context!!, R.color.text_dark_blue_grey))
    }

    override fun selectCreditCardButton() {
        val brandColor = menuController.brandColor
        colorizeButtons(brandColor, creditCardBtn!!)
        creditCardBtn!!.setTextColor(Color.WHITE)
        cashBtn!!.background = blueberryBorderedButtonBg(cashBtn!!.resources, brandColor)
        cashBtn!!.setTextColor(ContextCompat.getColor(cashBtn!!.context!!, R.color.text_dark_blue_grey))
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        updateTotalPriceView()
    }

    /**
     * Shows the label only when availableCurrencies is neither null nor empty. For example, with
     * an empty list the label is hidden, the presenter is not asked for a price, and any earlier
     * text is left in place.
     */
    private fun updateTotalPriceView() {
        val totalPriceView = totalPriceTv
        totalPriceView.setVisible(!menuController.appConfigStorage.availableCurrencies.isEmptyOrNullCollection())
        if (totalPriceView.isVisible()) {
            totalPriceView.text = presenter.getBlueberryTotalPrice()
        }
    }

    /**
     * Receives the same total and deposit that the view contract's showPaymentPanel carries.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return BlueberryPaymentPanelFragment.newInstance(totalPrice, deposit)
    }

    override fun getLayoutRes() = R.layout.fragment_booking_confirm_blueberry
}

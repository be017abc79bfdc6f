/*
 * Substance-styled booking confirmation screen that overrides the hooks of
 * BaseBookingConfirmFragment. The companion factory stores the calendar item and staff id in the
 * arguments. The toolbar, the confirm button and the coupon apply button are painted with
 * menuController.brandGradient. totalPriceTv shows presenter.substanceTotalPrice after both
 * fillViews and updateServices. The cash and credit-card buttons swap a filled gradient background
 * with a stroke-only one to mark which is selected. The payment panel is always the Substance
 * variant.
 */
package com.ralvevex.app7004.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app7004.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg
import com.ralvevex.app7004.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app7004.view.coupon.SubstanceCouponView
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout
import androidx.core.content.ContextCompat
import timber.log.Timber

class SubstanceBookingConfirmFragment : BaseBookingConfirmFragment() {

    companion object {
        val TAG = SubstanceBookingConfirmFragment::class.java.simpleName

        /**
         * The argument keys are plain string literals, so any code that reads these arguments must
         * use exactly the same spellings.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): SubstanceBookingConfirmFragment {
            val args = Bundle()
            args.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            args.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            val fragment = SubstanceBookingConfirmFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun getLayoutRes(): Int = R.layout.fragment_booking_confirm_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Base setup runs first, so the inherited menuController and toolbar already exist when
        // they are passed to initSubstanceToolbar.
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)

        val brandGradient = menuController.brandGradient
        // The cast on the next line throws ClassCastException if the layout's coupon view is not a
        // SubstanceCouponView.
        confirmBtn.background = substanceButtonBg(resources, brandGradient)
        (couponView as SubstanceCouponView).setApplyCouponButtonColor(brandGradient)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // This replaces the price text that super.fillViews set with the presenter's Substance
        // total.
        totalPriceTv.text = presenter.substanceTotalPrice
    }

    /**
     * The selected button gets the filled gradient and white text, and the other gets the stroke
     * outline and dark blue-grey text. selectCreditCardButton is the exact mirror of this.
     */
    override fun selectCashButton() {
        val brandGradient = menuController.brandGradient
        creditCardBtn.run {
            background = substanceButtonStrokeBg(resources, brandGradient)
            // context!! throws if the fragment is not attached when a payment button is selected.
            setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        }
        cashBtn.run {
            background = substanceButtonBg(resources, brandGradient)
            setTextColor(Color.WHITE)
        }
    }

    override fun selectCreditCardButton() {
        val brandGradient = menuController.brandGradient
        creditCardBtn.run {
            background = substanceButtonBg(resources, brandGradient)
            setTextColor(Color.WHITE)
        }
        cashBtn.run {
            background = substanceButtonStrokeBg(resources, brandGradient)
            setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        }
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        // The total is re-read after the base updates the services, so it reflects the new service
        // list.
        totalPriceTv.text = presenter.substanceTotalPrice
    }

    /**
     * totalPrice and deposit are passed through unchanged to the Substance payment panel.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }
}

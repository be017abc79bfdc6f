/*
 * Defines the model-view-presenter contract for booking confirmation. The view forwards clicks,
 * comment text and coupon text to the Presenter. The presenter reports back through the onRequest
 * success and error callbacks or by calling showPaymentPanel. The View also serves as the coupon
 * view's button listener and the payment panel's confirm listener, so one view object receives
 * every one of those events.
 */
package com.ralvevex.app7004.fragment.booking.confirm

import android.app.Activity
import androidx.annotation.StringRes
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.booking.BookingConfirmResponse
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.model.shop.coupon.CouponModel
import com.ralvevex.app7004.model.shop.purchase.PurchaseResponse
import com.ralvevex.app7004.view.coupon.BaseCouponView

interface BookingConfirmContract {

    abstract class Presenter : BasePresenter() {

        abstract val substanceTotalPrice: String

        /**
         * Formatted total for the blueberry layout. The other style's total comes from
         * substanceTotalPrice.
         */
        abstract fun getBlueberryTotalPrice(): String

        abstract fun onCashButtonClicked()
        abstract fun onCreditCardButtonClicked()

        /**
         * Receives an Activity and the MenuController together with the purchase response, so the
         * payment step has the host screen and app controller it needs.
         */
        abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)

        /**
         * The purchase response is nullable, so callers may complete a booking without passing
         * one.
         */
        abstract fun completeBooking(purchaseResponse: PurchaseResponse?)

        abstract fun applyBookingCoupon(couponText: String)

        abstract fun onPaymentTypeClicked(paymentProvider: Int)

        abstract fun onConfirmButtonClicked(comment: String, couponCode: String)

        /**
         * Reached from the payment panel's confirm button, whereas onConfirmButtonClicked serves
         * the screen's own button.
         */
        abstract fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean)
    }

    interface View : OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener, BasePaymentPanelFragment.OnConfirmButtonClickListener {

        fun showPaymentProviderError()

        fun showConfirmButtonProgress()

        fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse)

        /**
         * The error arrives either as a string resource id or as a raw message; both are nullable,
         * so the view must handle whichever one is present.
         */
        fun onRequestBookingConfirmError(@StringRes errorId: Int?, errorMsg: String?)

        fun onRequestApplyCouponSuccess(couponModel: CouponModel)

        fun onRequestApplyCouponError(@StringRes errorId: Int?, errorMsg: String?)

        fun updateServices(calendarItem: CalendarItem)

        /**
         * Carries the two amounts that the fragment passes to getPaymentPanelInstance.
         */
        fun showPaymentPanel(totalPrice: Double, deposit: Double)
    }
}

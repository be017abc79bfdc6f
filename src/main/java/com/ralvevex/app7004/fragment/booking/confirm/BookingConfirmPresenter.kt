/*
 * Drives the booking confirmation screen by recording the chosen payment type and provider, then
 * sending a confirm request built from the calendar item's services, staffs and times through the
 * booking repository. Cash confirms at once, while credit card first requires a provider and shows
 * a payment panel with the total and deposit, whose own confirm sends the same request. A
 * successful coupon replaces calendarItem with a copy whose services carry coupon discounts, which
 * later totals and the view read. After a purchase, completeBooking either starts a web payment or
 * finishes the booking directly.
 */
package com.ralvevex.app7004.fragment.booking.confirm

import android.app.Activity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.activity.menu.PaymentCompletionHelper
import com.ralvevex.app7004.component.network.repository.BookingRepository
import com.ralvevex.app7004.model.booking.AppointmentType
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app7004.model.booking.payment.BookingPaymentInfo
import com.ralvevex.app7004.model.booking.payment.PaymentType
import com.ralvevex.app7004.model.booking.requestmodel.BookingConfirmModel
import com.ralvevex.app7004.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app7004.model.shop.coupon.CouponModel
import com.ralvevex.app7004.model.shop.coupon.Discount
import com.ralvevex.app7004.model.shop.purchase.PaymentProviderType
import com.ralvevex.app7004.model.shop.purchase.PurchaseResponse
import com.ralvevex.app7004.util.formatPrice
import com.ralvevex.app7004.util.getBookingServiceDuration
import com.ralvevex.app7004.util.extension.currentCurrency
import timber.log.Timber

class BookingConfirmPresenter(private val view: BookingConfirmContract.View,
                              private val menuController: MenuController,
                              private var calendarItem: CalendarItem,
                              private val selectedStaffId: Int) : BookingConfirmContract.Presenter() {

    private val bookingRepository: BookingRepository = menuController.bookingRepository

    /**
     * Set only by the cash or credit card handlers, so confirming before either is clicked throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var paymentType: PaymentType
    /**
     * Minus one means no provider chosen yet, which the credit card branch rejects through its
     * below-zero check.
     */
    private var paymentProvider = -1

    companion object {
        private const val DEFAULT_PRICE_VALUE = 0.0
        /**
         * Compared with selectedStaffId to detect that the user picked no particular staff member.
         */
        private const val NO_SELECTED_STAFF_ID = -1
    }

    override fun onCashButtonClicked() {
        paymentType = PaymentType.CASH
    }

    override fun onCreditCardButtonClicked() {
        paymentType = PaymentType.CREDIT_CARD
    }

    override fun onPaymentTypeClicked(paymentProvider: Int) {
        this.paymentProvider = paymentProvider
    }

    /**
     * Cash always sends isFull as true, and an empty coupon code is sent as null; any other
     * payment type matches neither branch and does nothing.
     */
    override fun onConfirmButtonClicked(comment: String, couponCode: String) {
        if (paymentType == PaymentType.CASH) {
            view.showConfirmButtonProgress()
            confirmBooking(comment, couponCode.ifEmpty { null }, true)
        } else if (paymentType == PaymentType.CREDIT_CARD) {
            if (paymentProvider < 0) {
                view.showPaymentProviderError()
                return
            }
            view.showPaymentPanel(calculateTotalPrice(), calculateDeposit())
        }
    }

    /**
     * The isFull flag from the payment panel is passed on unchanged into the payment info.
     */
    override fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean) {
        view.showConfirmButtonProgress()
        confirmBooking(comment, coupon.ifEmpty { null }, isFull)
    }

    private fun confirmBooking(comment: String, coupon: String?, isFull: Boolean) {
        Timber.d("confirmBooking")
        // Only the first service decides the appointment type, and an empty service list makes
        // first() throw NoSuchElementException.
        val appointmentType: AppointmentType = if (calendarItem.services.first().isGroupAppointment) {
            AppointmentType.Group
        } else {
            AppointmentType.Individual
        }
        val currency = menuController.currency
        val paymentInfo = BookingPaymentInfo(paymentType, currency.id, isFull, paymentProvider)
        val confirmModels: MutableList<BookingConfirmModel> = mutableListOf()
        // Services, staffs and times are read by the same index, so staffs and times must be at
        // least as long as services. For example, with no selected staff and one staff entry every
        // service gets a null staff id, but with two staff entries service 1 gets staffs[1].id.
        calendarItem.services.forEachIndexed { index, bookingService ->
            val staffId: Int? = if (selectedStaffId == NO_SELECTED_STAFF_ID && calendarItem.staffs.size == 1) {
                // no selected staff and it is single staff
                null
            } else {
                calendarItem.staffs[index].id
            }
            confirmModels.add(BookingConfirmModel(bookingService.id, staffId, calendarItem.times[index]))
        }
        val requestModel = BookingConfirmRequestModel(appointmentType, comment, coupon, paymentInfo, confirmModels)
        // The outcome goes straight to the view callbacks, run within the presenter's
        // coroutineContext.
        bookingRepository.confirmBooking(requestModel, coroutineContext,
                view::onRequestBookingConfirmSuccess, view::onRequestBookingConfirmError)
    }

    override fun applyBookingCoupon(couponText: String) {
        val serviceIds: MutableList<Int> = mutableListOf()
        calendarItem.services.forEach {
            serviceIds.add(it.id)
        }
        // On success the view is told first, then discounts are computed and the services are
        // pushed to the view again.
        bookingRepository.applyBookingCoupon(couponText, serviceIds, coroutineContext, {
            view.onRequestApplyCouponSuccess(it)
            findDiscountedServices(it)
        }, view::onRequestApplyCouponError)
    }

    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        when (response.paymentProviderType) {
            // These providers pay through a web page when the response carries its URL. Other
            // provider types do nothing here.
            PaymentProviderType.CREDIT_GUARD,
            PaymentProviderType.PAY_PAL,
            PaymentProviderType.NONE,
            PaymentProviderType.VISA,
            PaymentProviderType.LIQ_PAY -> {
                response.redirectUrl?.let { menuController.navigationController.goWebPayment(it, false) }
            }
            else -> {

            }
        }
    }

    /**
     * Adds, per service with prices, its first final price in the current currency. For example,
     * services at 50 and 30 give 80, and a service with no price in that currency adds 0.
     */
    private fun calculateTotalPrice(): Double =
            calendarItem.services
                    .filter { it.prices.isNotEmpty() }
                    .fold(DEFAULT_PRICE_VALUE, { total, bookingService ->
                        total + (bookingService.calculateFinalPrices()
                            .firstOrNull { it.currencyId == menuController.currentCurrency().id }?.value
                                ?: DEFAULT_PRICE_VALUE)
                    })

    /**
     * Same summing as the total, but over raw deposits rather than calculated final prices.
     */
    private fun calculateDeposit(): Double =
            calendarItem.services
                    .filter { it.deposits.isNotEmpty() }
                    .fold(DEFAULT_PRICE_VALUE, { total, bookingService ->
                        total + (bookingService.deposits.firstOrNull { it.currencyId == menuController.currentCurrency().id }?.value
                                ?: DEFAULT_PRICE_VALUE)
                    })

    private fun findDiscountedServices(couponModel: CouponModel) {
        // The copy shares the service objects, since tryApplyServiceDiscount changes each one in
        // place and returns it.
        calendarItem = calendarItem.copy(
                services = calendarItem.services.map { tryApplyServiceDiscount(it, couponModel) }
        )
        view.updateServices(calendarItem)
    }

    private fun tryApplyServiceDiscount(bookingService: BookingService, couponModel: CouponModel): BookingService {
        // Services not listed in applicantIds are left unchanged; a non-null percent gives
        // percentage discounts, otherwise fixed amounts are used.
        if (couponModel.applicantIds.contains(bookingService.id)) {
            bookingService.couponDiscounts = couponModel.percentDiscountAmount?.let {
                calculateDiscountByPercent(bookingService, couponModel) ?: calculateDiscountByPriceValue(bookingService, couponModel)
            } ?: calculateDiscountByPriceValue(bookingService, couponModel)
        }
        return bookingService
    }

    /**
     * One discount per price currency, for example 20 percent of a price of 150 gives 20 * 1.5 =
     * 30.
     */
    private fun calculateDiscountByPercent(bookingService: BookingService, couponModel: CouponModel): List<Discount> =
            bookingService.prices.map { Discount(currencyId = it.currencyId, value = ((couponModel.percentDiscountAmount ?: 0) * (it.value / 100))) }

    private fun calculateDiscountByPriceValue(bookingService: BookingService, couponModel: CouponModel): List<Discount> =
            bookingService.prices.map { servicePrice ->
                val discountForPrice: Discount = couponModel.discounts.first { discount ->
                    servicePrice.currencyId == discount.currencyId
                }
                // The coupon's fixed amount is taken as is for each currency, without comparing it
                // to the price.
                return@map Discount(currencyId = servicePrice.currencyId, value = discountForPrice.value)
            }

    /**
     * Joins the summed duration of all services and the formatted total, separated by a slash.
     */
    override fun getBlueberryTotalPrice(): String =
            "${getBookingServiceDuration(menuController.activity, calendarItem.services.sumBy { it.duration })} / ${formatPrice(menuController.currentCurrency(), calculateTotalPrice())}"

    override val substanceTotalPrice: String
        get() = formatPrice(menuController.currentCurrency(), calculateTotalPrice())

    override fun completeBooking(purchaseResponse: PurchaseResponse?) {
        // A non-null response with a non-empty redirect URL or non-empty parameters goes to
        // runPayment, which navigates only when redirectUrl is present; a null response or one
        // with both empty completes the booking directly.
        if ((purchaseResponse != null && !purchaseResponse.redirectUrl.isNullOrEmpty())
                || (purchaseResponse != null && !purchaseResponse.parameters.isNullOrEmpty())) {
            runPayment(menuController.activity, menuController, purchaseResponse)
        } else {
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }
}

/*
 * Base screen for confirming a booking: it reads a calendar item and a staff id from the
 * arguments, builds a presenter from them, and wires the services list, payment type list, cash
 * and card buttons, coupon view and confirm button to that presenter. User actions go to the
 * presenter, which calls back through the contract methods below to refresh services, swap the
 * confirm button for progress, open a payment panel dialog or show errors. Subclasses supply the
 * layout, the button selection styling and the panel. A successful confirmation is first written
 * to the device calendar, after a permission request, before the presenter completes the booking.
 */
package com.ralvevex.app7004.fragment.booking.confirm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app7004.model.booking.BookingConfirmResponse
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.model.settings.AppSettings
import com.ralvevex.app7004.model.shop.coupon.CouponModel
import com.ralvevex.app7004.recycler.adapter.booking.confirmservice.BookingConfirmServiceAdapter
import com.ralvevex.app7004.recycler.adapter.payment.BasePaymentTypeAdapter
import com.ralvevex.app7004.recycler.adapter.payment.BookingPaymentTypeAdapter
import com.ralvevex.app7004.util.CalendarHelper
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.view.coupon.BaseCouponView
import com.google.android.material.textfield.TextInputEditText
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

abstract class BaseBookingConfirmFragment :
    BaseFragment(),
    BookingConfirmContract.View {

    companion object {

        val TAG: String = BaseBookingConfirmFragment::class.java.simpleName

        const val EXTRA_CALENDAR_ITEM = "EXTRA_CALENDAR_ITEM"
        const val EXTRA_SELECTED_STAFF_ID = "EXTRA_SELECTED_STAFF_ID"

        /**
         * Child indexes inside confirmVf: the button is child 0 and the progress view is child 1.
         */
        private const val VIEW_FLIPPER_DISPLAY_BUTTON = 0
        private const val VIEW_FLIPPER_DISPLAY_PROGRESS = 1
        /**
         * Staff id that fillViews treats as "any staff", showing a placeholder image and the ANY
         * string.
         */
        private const val NO_SELECTED_STAFF_ID = -1
    }

    private lateinit var calendarHelper: CalendarHelper
    protected lateinit var menuController: MenuController
    protected lateinit var appSettings: AppSettings
    private lateinit var bookingPaymentTypeAdapter: BasePaymentTypeAdapter
    private lateinit var bookingConfirmServicesAdapter: BookingConfirmServiceAdapter
    /**
     * Assigned only in showPaymentPanel and read in onConfirmButtonClicked, so the panel callback
     * relies on a panel having been shown first.
     */
    private lateinit var panelFragment: BasePaymentPanelFragment

    /**
     * Assigned in onViewCreated; any presenter call before that throws because the property is
     * lateinit.
     */
    internal lateinit var presenter: BookingConfirmContract.Presenter
    override fun getPresenter() = presenter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val servicesRv: RecyclerView by view(R.id.recycler_services)
    protected val paymentsRv: RecyclerView by view(R.id.recycler_payment_types)
    protected val totalPriceTv: TextView by view(R.id.total_time_price)
    protected val staffIv: CircleImageView by view(R.id.staff_image)
    protected val staffNameTv: TextView by view(R.id.staff_name)
    protected val comment: TextInputEditText by view(R.id.comment)
    protected val cashBtn: Button by view(R.id.cash)
    protected val creditCardBtn: Button by view(R.id.credit_card)
    protected val confirmVf: ViewFlipper by view(R.id.button_view_flipper)

    protected val confirmBtn: Button by view(R.id.confirm_button_booking)
    override fun isDrawerEnabled() = false

    protected val couponView: BaseCouponView by view(R.id.coupon_view)

    protected val paymentTypeContainerLl: LinearLayout by view(R.id.payment_type_container)

    abstract fun selectCashButton()
    abstract fun selectCreditCardButton()
    /**
     * Called on each showPaymentPanel, so every panel gets the latest total and deposit.
     */
    abstract fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity is cast to MenuController here, so onViewCreated can already read its
        // config storage and image downloader.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        appSettings = menuController.appConfigStorage.appSettings
        calendarHelper = CalendarHelper(this)

        // Listeners and both recyclers are set up before the presenter exists; their lambdas read
        // presenter only when clicked, so this order holds.
        initListeners()
        initServicesRecycler()
        initPaymentRecycler()

        // Arguments are required; a missing bundle or calendar item makes these lines throw.
        val arguments = this.arguments!!
        val calendarItem = arguments.getParcelable<CalendarItem>(EXTRA_CALENDAR_ITEM) as CalendarItem
        val staffId = arguments.getInt(EXTRA_SELECTED_STAFF_ID)
        presenter = BookingConfirmPresenter(this, menuController, calendarItem, staffId)

        // initViews must follow presenter creation, since it calls presenter and selectFirstItem
        // on the already built payment adapter.
        initViews(calendarItem)
        fillViews(calendarItem, staffId)
    }

    @CallSuper
    open fun initViews(calendarItem: CalendarItem) {
        // True when at least one service has a price; with no prices both payment buttons stay
        // hidden even if settings enable them.
        val hasAnyServicePrice = calendarItem.services.any { service -> service.prices.isNotEmpty() }
        cashBtn.setVisible(appSettings.isCashPaymentAvailable && hasAnyServicePrice)
        creditCardBtn.setVisible(appSettings.isCreditCardPaymentAvailable && hasAnyServicePrice)

        // Picks the default payment mode: cash wins when both are enabled, card is chosen when
        // only card is enabled, and nothing is selected when neither is. This runs even when the
        // buttons were hidden above.
        when {
            appSettings.isCashPaymentAvailable -> {
                selectCashButton()
                presenter.onCashButtonClicked()
            }
            appSettings.isCreditCardPaymentAvailable -> {
                selectCreditCardButton()
                presenter.onCreditCardButtonClicked()
            }
        }

        // The payment type list opens at start only in the card-only case; with cash as default it
        // stays as the layout defines it until the card button is pressed.
        if (appSettings.isCreditCardPaymentAvailable && !appSettings.isCashPaymentAvailable) {
            showPaymentTypes()
        }

        bookingPaymentTypeAdapter.selectFirstItem()
    }

    private fun initListeners() {
        // The coupon view reports its button presses back to this fragment, for example through
        // onApplyButtonClicked.
        couponView.setOnButtonsClickListener(this)

        // Switching to cash collapses the provider list, while switching to card expands it.
        cashBtn.setOnClickListener {
            Timber.d("onCashButtonClicked")
            selectCashButton()
            presenter.onCashButtonClicked()
            hidePaymentTypes()
        }
        creditCardBtn.setOnClickListener {
            Timber.d("onCreditCardButtonClicked")
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
            showPaymentTypes()
        }
        confirmBtn.setOnClickListener {
            Timber.d("onConfirmButtonClicked")
            // The typed comment and the current coupon code go with the request; the presenter
            // decides what happens next.
            presenter.onConfirmButtonClicked(comment.text.toString(), couponView.couponCode)
        }
    }

    /**
     * Visibility is set before scaling back to full size, so the grow animation is seen.
     */
    private fun showPaymentTypes() {
        paymentTypeContainerLl.setVisible(true)
        paymentTypeContainerLl.animate()
            .scaleX(1.0f)
            .scaleY(1.0f)
            .start()
    }

    /**
     * The view shrinks to zero scale and is hidden only in the end action, after the animation
     * finishes.
     */
    private fun hidePaymentTypes() {
        paymentTypeContainerLl.animate()
            .scaleX(0.0f)
            .scaleY(0.0f)
            .withEndAction { paymentTypeContainerLl.setVisible(false) }
            .start()
    }

    private fun initServicesRecycler() {
        servicesRv.setHasFixedSize(true)
        servicesRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        bookingConfirmServicesAdapter = BookingConfirmServiceAdapter(menuController)
        servicesRv.adapter = bookingConfirmServicesAdapter
    }

    @CallSuper
    protected open fun initPaymentRecycler() {
        paymentsRv.setHasFixedSize(true)
        paymentsRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // The adapter is filled with every payment provider from the app settings; each click
        // forwards the tapped position to the presenter.
        bookingPaymentTypeAdapter = BookingPaymentTypeAdapter(menuController, { position ->
            presenter.onPaymentTypeClicked(position)
        }).apply {
            addAll(appSettings.paymentProviders)
        }
        paymentsRv.adapter = bookingPaymentTypeAdapter
    }

    @CallSuper
    protected open fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        bookingConfirmServicesAdapter.setData(calendarItem)

        // With a real staff id, image and name come from the first staff in the calendar item.
        if (selectedStaffId != NO_SELECTED_STAFF_ID) {
            menuController.imageDownloader.downloadArtyGeekImage(staffIv, calendarItem.staffs.first().image, R.drawable.placeholder_user_image)
            staffNameTv.text = calendarItem.staffs.first().name
        } else {
            staffIv.setImageResource(R.drawable.placeholder_user_image)
            staffNameTv.text = getString(R.string.ANY)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The title is set again on every resume.
        toolbar.title = getString(R.string.CONFIRMATION)
    }

    /**
     * Empty coupon text is rejected here with an error toast and never reaches the presenter.
     */
    override fun onApplyButtonClicked(couponText: String) {
        if (couponText.isEmpty()) {
            context!!.showErrorToast(R.string.ERROR_COUPON_CODE_IS_INVALID)
            return
        }
        presenter.applyBookingCoupon(couponText)
    }

    override fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse) {
        // The button is restored first; the booking is then added to the device calendar and
        // completeBooking runs from the helper callback with the purchase response.
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
        calendarHelper.requestPermissionAndInsertToAndroidCalendar(response.bookingConfirmInfo) {
            presenter.completeBooking(response.purchaseResponse)
        }
    }

    override fun onRequestBookingConfirmError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        context!!.showErrorToast(errorId, errorMsg)
        // Restores the confirm button so the user can try again.
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
    }

    override fun onRequestApplyCouponSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
    }

    override fun onRequestApplyCouponError(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    override fun updateServices(calendarItem: CalendarItem) {
        bookingConfirmServicesAdapter.setData(calendarItem)
    }

    override fun showConfirmButtonProgress() {
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_PROGRESS
    }

    override fun showPaymentPanel(totalPrice: Double, deposit: Double) {
        // A fresh panel is built on every call, replacing the previous reference, and its confirm
        // button reports back to onConfirmButtonClicked.
        panelFragment = getPaymentPanelInstance(totalPrice, deposit)
        panelFragment.setOnConfirmButtonClickListener(this)
        panelFragment.show(parentFragmentManager, BasePaymentPanelFragment.TAG)
    }

    override fun onConfirmButtonClicked(isFull: Boolean) {
        Timber.d("onConfirmButtonClicked, isFull = $isFull")
        // The panel is dismissed before the presenter gets the comment, coupon code and the isFull
        // choice from the panel.
        panelFragment.dismiss()
        presenter.onPanelConfirmButtonClicked(comment.text.toString(), couponView.couponCode, isFull)
    }

    override fun showPaymentProviderError() {
        context!!.showErrorToast(R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are relayed so the calendar helper can finish the insertion it
        // started in onRequestBookingConfirmSuccess.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }
}

/*
 * Shows the details of one appointment and lets the user decline it. onViewCreated reads the
 * appointment id from the fragment arguments, sets up the toolbar, both recyclers and the decline
 * button, then creates the presenter and asks it for that appointment. The presenter answers
 * through onAppointmentReceived, which fills the views, or through showErrorToast. Subclasses
 * supply the layout, toolbar setup, divider drawable and deposit and discount text. Declining runs
 * from button to confirmation dialog to presenter.requestDeclineBooking to onAppointmentDeclined,
 * which deletes the calendar entry after a permission request whose result arrives through
 * onRequestPermissionsResult.
 */
package com.ralvevex.app7004.fragment.history.myappointmentinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.model.history.appointment.AppointmentService
import com.ralvevex.app7004.model.history.appointment.AppointmentStaff
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.AppointmentStatus
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app7004.recycler.adapter.profile.MyBookingServiceAdapter
import com.ralvevex.app7004.recycler.adapter.profile.MyBookingStaffAdapter
import com.ralvevex.app7004.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7004.util.CalendarHelper
import com.ralvevex.app7004.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.showInfoToast
import com.ralvevex.app7004.util.extension.android.showSuccessToast
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.getDefaultDate
import com.ralvevex.app7004.util.msToHours
import com.ralvevex.app7004.util.toast.showErrorToast
import timber.log.Timber

abstract class BaseMyAppointmentInfoFragment : BaseFragment(), BaseMyAppointmentInfoContract.View {

    private val viewFlipper by view<ViewFlipper>(R.id.view_flipper)
    private val appointmentIdTv by view<TextView>(R.id.appointment_id)
    private val appointmentDateTv by view<TextView>(R.id.appointment_date)
    private val depositAmountTv by view<TextView>(R.id.deposit_amount)
    private val discountAmountTv by view<TextView>(R.id.discount_amount)
    private val declineBookingBtn by view<Button>(R.id.decline_booking_button)
    protected val toolbar by view<Toolbar>(R.id.toolbar)
    private val serviceRv by view<RecyclerView>(R.id.service_recycler)
    private val staffRv by view<RecyclerView>(R.id.staff_recycler)

    /**
     * Assigned only in initContent, so it holds a value only after the presenter has delivered a
     * response; the decline click handler, the dialog and onAppointmentDeclined all read it.
     */
    protected lateinit var appointment: AppointmentModel
    /**
     * Set by casting the attaching context in onAttach, so the host activity must implement
     * MenuController or the cast throws ClassCastException.
     */
    protected lateinit var menuController: MenuController

    private lateinit var presenter: BaseMyAppointmentInfoContract.Presenter

    private lateinit var calendarHelper: CalendarHelper

    private lateinit var recyclerAdapterService: MyBookingServiceAdapter
    private lateinit var recyclerAdapterStaff: MyBookingStaffAdapter

    override fun getPresenter(): BaseMyAppointmentInfoContract.Presenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Requires arguments built by getArgumentsBundle: the !! throws if no arguments were set,
        // and getInt returns 0 if the key is absent.
        val appointmentIdExtra = arguments!!.getInt(APPOINTMENT_ID_EXTRA)
        calendarHelper = CalendarHelper(this)
        initToolbar()
        setToolbarTitle()
        initRecyclers()
        initDeclineButton()
        // The presenter is created and queried last because its reply leads into initContent,
        // which uses the adapters and the decline button initialised above.
        presenter = BaseMyAppointmentInfoPresenter(this, menuController)
        presenter.requestAppointmentInfo(appointmentIdExtra)
    }

    private fun setToolbarTitle() { toolbar.setTitle(R.string.APPOINTMENTS) }

    private fun initRecyclers() {
        serviceRv.layoutManager = LinearLayoutManager(serviceRv.context)
        // Each recycler gets its own LinearLayoutManager and its own divider decoration built from
        // the subclass's drawable, fetched once per recycler.
        var drawable = ContextCompat.getDrawable(serviceRv.context, getDrawableDividerId())
        serviceRv.addItemDecoration(LineDividerItemDecorator(drawable))
        recyclerAdapterService = MyBookingServiceAdapter(menuController)
        serviceRv.adapter = recyclerAdapterService

        staffRv.layoutManager = LinearLayoutManager(staffRv.context)
        drawable = ContextCompat.getDrawable(staffRv.context, getDrawableDividerId())
        staffRv.addItemDecoration(LineDividerItemDecorator(drawable))
        recyclerAdapterStaff = MyBookingStaffAdapter(menuController)
        staffRv.adapter = recyclerAdapterStaff
    }

    private fun initDeclineButton() {
        val mainTemplate = menuController.mainTemplate
        mainTemplate.initButton(declineBookingBtn, menuController)
        declineBookingBtn.setOnClickListener {
            // isAbleToCancel picks the path: when true the user gets a confirmation dialog,
            // otherwise a toast stating the cancellation time limit.
            if (appointment.isAbleToCancel) {
                showWouldLikeToDeclineDialog()
            } else {
                showCantDeclineToast()
            }
        }
    }

    @CallSuper
    protected open fun initContent(response: AppointmentModel) {
        appointment = response
        appointmentIdTv.text = getString(R.string.ORDER_ID_WITH_NUMBER, response.bookingId.toString())
        appointmentDateTv.text = getString(R.string.ORDER_DATE_WITH_TEXT,
                getDefaultDate(response.bookingDate))
        initRecyclerServices(response.appointmentServices)
        initRecyclerStaff(response.appointmentStaffs)
        depositAmountTv.text = getDepositAmountText()
        discountAmountTv.text = getDiscountAmountText()
        // The decline button is shown only for status BOOKED and hidden for every other status.
        declineBookingBtn.setVisible(response.status == AppointmentStatus.BOOKED)
    }

    private fun initRecyclerServices(serviceList: List<AppointmentService>?) {
        // A null service list is turned into an empty list, so the adapter is cleared rather than
        // keeping old rows.
        recyclerAdapterService.setModelList(serviceList.orEmpty())
    }

    private fun initRecyclerStaff(staffList: List<AppointmentStaff>?) {
        // A null or empty staff list hides the staff recycler.
        if (!staffList.isNullOrEmpty()) {
            staffRv.setVisible(true)
            recyclerAdapterStaff.setModelList(staffList)
        } else {
            staffRv.setVisible(false)
        }
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        // Switches the flipper to the content child on error as well, the same child
        // onAppointmentReceived shows.
        viewFlipper.displayedChild = CONTENT_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        Timber.d("onAppointmentDeclined")
        // Success handling runs inside the CalendarHelper callback: it shows the toast, marks the
        // held appointment field cancelled (not the parameter) and leaves the screen with
        // onBackPressed.
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointmentModel) {
            showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
            appointment.setStatusCancelled()
            activity!!.onBackPressed()
        }
    }

    override fun onAppointmentReceived(response: AppointmentModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(response)
    }

    private fun showWouldLikeToDeclineDialog() {
        Timber.d("showWouldLikeToDeclineDialog")
        ConfirmationDialogBuilder(context!!, menuController)
                .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
                .setNegativeButton(R.string.CANCEL) { it.dismiss() }
                .setPositiveButton(R.string.DECLINE) {
                    it.dismiss()
                    // The dialog is dismissed before the request is sent, and the request carries
                    // the appointment currently held by the fragment.
                    presenter.requestDeclineBooking(appointment)
                }
                .show()
    }

    private fun showCantDeclineToast() {
        // Reads the cancellation window from the app settings in milliseconds and converts it with
        // msToHours for the message argument.
        val cancelHours = msToHours(menuController.appConfigStorage.appSettings
                .bookingCancellationTimeMs)
        val cantDeclineMsg = getString(R.string.CANT_DECLINE_BEFORE_TIME, cancelHours)
        showInfoToast(cantDeclineMsg)
    }

    /**
     * Layout inflated by onCreateView; it must contain every view id bound by the view delegates
     * above.
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so the CalendarHelper built with this fragment can continue the calendar
        // deletion started in onAppointmentDeclined once permission is answered.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    /**
     * The navigation drawer is disabled on this screen.
     */
    override fun isDrawerEnabled(): Boolean = false

    abstract protected fun initToolbar()

    @DrawableRes
    abstract protected fun getDrawableDividerId(): Int

    abstract protected fun getDepositAmountText(): String

    abstract protected fun getDiscountAmountText(): String

    companion object {
        private const val APPOINTMENT_ID_EXTRA = "APPOINTMENT_ID_EXTRA"
        /**
         * Index of the content view inside the ViewFlipper, selected on both success and error.
         */
        private const val CONTENT_CHILD: Int = 1

        val TAG: String = BaseMyAppointmentInfoFragment::class.java.simpleName

        /**
         * Callers should build this fragment's arguments here so the key matches the one
         * onViewCreated reads.
         */
        fun getArgumentsBundle(appointmentId: Int) = Bundle().apply {
            putInt(APPOINTMENT_ID_EXTRA, appointmentId)
        }
    }
}

/*
 * Paged list of the user's appointments. onAttach binds the host as MenuController, and
 * getLayoutResId depends on it, so onAttach must run first. onViewCreated registers on EventBus,
 * prepares the calendar helper, the refresh layout and the recycler, creates the presenter and
 * requests the first page. Scrolling to the bottom requests the next page. isLoading and isLast
 * stop a second request while one is running and any request after the last page. Decline requests
 * arrive as DeclineAppointmentEvent. After success, the appointment is removed from the device
 * calendar before the row is updated.
 */
package com.ralvevex.app7004.fragment.history.myappointmentlist

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.BasePaginationListFragment
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.eventbus.TryAgainEvent
import com.ralvevex.app7004.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app7004.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app7004.recycler.adapter.history.MyAppointmentListAdapter
import com.ralvevex.app7004.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7004.util.CalendarHelper
import com.ralvevex.app7004.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.showInfoToast
import com.ralvevex.app7004.util.extension.android.showSuccessToast
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.view.destroy
import com.ralvevex.app7004.util.msToHours
import com.ralvevex.app7004.util.showSnackbar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * The user's appointments, a tab of my profile. A row's decline button posts
 * DeclineAppointmentEvent; after confirmation the booking is deleted on the server and from the
 * device calendar, and the row shows as canceled.
 */
class MyAppointmentListFragment : BasePaginationListFragment(), RecyclerBottomScrolledListener.BottomScrolledListener,
        MyAppointmentListContract.View {

    private val root by view<LinearLayout>(R.id.root)
    private val refreshLayout by view<SwipeRefreshLayout>(R.id.refreshLayout)
    private val card by view<CardView>(R.id.card)
    private val recycler by view<RecyclerView>(R.id.recyclerView)

    private lateinit var menuController: MenuController
    private lateinit var presenter: MyAppointmentListContract.Presenter
    private lateinit var recyclerAdapter: MyAppointmentListAdapter
    private lateinit var calendarHelper: CalendarHelper
    /**
     * Set true by every request and cleared by both the success and error callbacks; isLast comes
     * from the last response.
     */
    private var isLoading = false
    private var isLast = false
    /**
     * Adapter position of the row whose decline was confirmed. It stays -1 until the first
     * confirmation and holds only one position, so a newer confirmation overwrites it.
     */
    private var declinePosition = -1

    /**
     * Only valid after onAttach, since it reads menuController.
     */
    override fun getLayoutResId() = menuController.mainTemplate.getMyAppointmentsListFragmentLayoutId()

    override fun getPresenter(): MyAppointmentListContract.Presenter = presenter

    override fun isNeedToLoadMore(): Boolean = isLast.not() && isLoading.not()

    override fun loadMoreItems() = getAppointmentsPaginationInfo(true)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A plain cast: a host that is not a MenuController throws ClassCastException here.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Paired with unregister in onDestroyView, so events arrive only while the view exists.
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this)
        calendarHelper = CalendarHelper(this)
        initRefreshLayout()
        initRecycler()
        // Created after the recycler so the first response has an adapter to fill. It must exist
        // before the request on the next line.
        presenter = MyAppointmentListPresenter(this, menuController)
        getAppointmentsPaginationInfo(false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener {
            isRefreshing = true
            // A refresh starts again from the first page.
            getAppointmentsPaginationInfo(false)
        }
    }

    private fun initRecycler() = recycler.apply {
        val dividerDrawable = ContextCompat.getDrawable(context!!, R.drawable.recycler_profile_line_divider)
        addItemDecoration(LineDividerItemDecorator(dividerDrawable))
        val layoutManager = LinearLayoutManager(activity)
        setLayoutManager(layoutManager)
        recyclerAdapter = MyAppointmentListAdapter(menuController)
        adapter = recyclerAdapter
        // The fragment is the bottom-scroll listener; isNeedToLoadMore and loadMoreItems above
        // decide whether the next page is fetched.
        addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this@MyAppointmentListFragment))
    }

    private fun getAppointmentsPaginationInfo(isPagination: Boolean) {
        presenter.requestMyAppointmentsPaginationInfo(isPagination)
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean) {
        Timber.d("onAppointmentPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        // With non-empty data the card is shown and the adapter updated. With null or empty data
        // nothing is passed to the adapter, and the card stays visible only if rows are already
        // present. For example, an empty first load with an empty adapter hides the card.
        response.data?.takeIf { it.isNotEmpty() }?.run {
            card.setVisible(true)
            recyclerAdapter.updateAppointments(this, isPagination)
        } ?: card.setVisible(recyclerAdapter.itemCount != 0)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        isLoading = false
        // The snackbar's retry action posts TryAgainEvent on the default bus instead of reloading
        // here.
        root.showSnackbar(errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    /**
     * Declining asks first; past the cancellation window only a toast tells why it can't be done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeclineAppointmentReceived(event: DeclineAppointmentEvent) {
        Timber.d("onDeclineAppointmentReceived")
        // Past the cancellation window no dialog appears; the toast shows the app's cancellation
        // time converted to hours.
        if (!event.appointment.isAbleToCancel) {
            val cancelHours = msToHours(menuController.appConfigStorage.appSettings.bookingCancellationTimeMs)
            showInfoToast(getString(R.string.CANT_DECLINE_BEFORE_TIME, cancelHours))
            return
        }
        ConfirmationDialogBuilder(context!!, menuController)
                .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
                .setNegativeButton(R.string.CANCEL) { it.dismiss() }
                .setPositiveButton(R.string.DECLINE) {
                    it.dismiss()
                    // The position is saved only when the user confirms, just before the decline
                    // request.
                    declinePosition = event.position
                    presenter.requestDeclineBooking(event.appointment)
                }
                .show()
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        Timber.d("onAppointmentDeclined")
        // Copied into a local so the calendar callback uses the row of this decline even if
        // declinePosition changes while it waits.
        val position = declinePosition
        // The success toast and the row update run only from the helper's callback, after the
        // calendar step.
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointmentModel) {
            showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
            recyclerAdapter.declineAppointment(position)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the permission answer so the helper that asked for calendar access receives it.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    companion object {

        fun newInstance() = MyAppointmentListFragment()
    }
}

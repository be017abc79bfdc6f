/*
 * Abstract base for a booking calendar screen. It reads the service id, category name, additional
 * service ids and description from the fragment arguments, asks the subclass for a presenter, sets
 * up the staff, date and time lists, and requests the calendar. The presenter reports back through
 * the View callbacks. Those callbacks switch the flipper to the lists, fill the staff adapter, and
 * then ask the presenter for dates and free times. Subclasses supply the layout, the adapters, the
 * time list setup, the presenter and the toolbar title handling.
 */
package com.ralvevex.app7004.fragment.booking.calendar.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app7004.fragment.booking.calendar.presenter.BaseBookingCalendarPresenter
import com.ralvevex.app7004.model.booking.single.FullCalendar
import com.ralvevex.app7004.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app7004.recycler.adapter.booking.date.BaseBookingDateAdapter
import com.ralvevex.app7004.recycler.adapter.booking.staff.BaseBookingStaffAdapter
import com.ralvevex.app7004.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app7004.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.view.ExpandableTextView

import timber.log.Timber

abstract class BaseBookingCalendarFragment : BaseFragment(), BookingCalendarContract.View {

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val viewFlipper by view<ViewFlipper>(R.id.calendar_view_flipper)
    protected val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    protected val staffRv by view<RecyclerView>(R.id.recycler_staff)
    protected val datesRv by view<RecyclerView>(R.id.recycler_date)
    protected val timesRv by view<RecyclerView>(R.id.recycler_time)
    protected val monthTv by view<TextView>(R.id.month)
    protected val nextBtn by view<Button>(R.id.next_button)
    protected val tvDescription by view<ExpandableTextView>(R.id.tvDescription)
    protected val tvDescriptionLabel by view<TextView>(R.id.tvLabelDescription)

    protected lateinit var bookingStaffAdapter: BaseBookingStaffAdapter
    protected lateinit var bookingDatesAdapter: BaseBookingDateAdapter
    protected lateinit var menuController: MenuController
    protected lateinit var dateLayoutManager: LinearLayoutManager
    protected lateinit var categoryName: String
    /**
     * Assigned in onViewCreated. Reading it earlier, including through getPresenter, throws
     * because it is lateinit.
     */
    internal lateinit var presenter: BookingCalendarContract.Presenter
    override fun getPresenter() = presenter

    /**
     * Marks the tapped row as selected, stores the staff id on the presenter, and then reloads the
     * default free times so the time list follows that staff. It is open so subclasses can replace
     * it.
     */
    protected open val onBookingStaffItemClick: (staffId: Int, bookingStaffPosition: Int) -> Unit =
        { staffId, bookingStaffPosition ->
            Timber.d("onBookingStaffItemClick")
            bookingStaffAdapter.selectItem(bookingStaffPosition)
            presenter.selectedStaffId = staffId
            presenter.fetchDefaultFreeTimes()
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Taken from the hosting activity at attach time, before onViewCreated reads brandColor
        // and the click handler reads navigationController.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs before the presenter exists; the Next handler only reads presenter when tapped, by
        // which point the presenter has been assigned.
        initListeners()

        // The arguments bundle, the category name and the id list must all be present, or the !!
        // operators throw. A missing service id reads as 0.
        val bundle = arguments!!
        val serviceId = bundle.getInt(EXTRA_SERVICE_ID)
        categoryName = bundle.getString(EXTRA_SERVICE_CATEGORY_NAME)!!
        val additionalServiceIds = bundle.getIntegerArrayList(EXTRA_ADDITIONAL_SERVICE_IDS)

        // The presenter must be built before the fetch and request calls below, and before the
        // subclass hook, which may use it.
        presenter = getBookingCalendarPresenter(serviceId, additionalServiceIds!!)
        initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // A missing or empty description hides both the label and the text. Otherwise only the
        // text is set, and visibility stays as the layout defines it.
        var description = bundle.getString(EXTRA_DESCRIPTION) ?: ""
        if (description.isEmpty()) {
            tvDescription.visibility = View.GONE
            tvDescriptionLabel.visibility = View.GONE
        } else {
            tvDescription.text = description
        }
        presenter.fetchCurrentMonth()
        // The adapters must exist before requestCalendar, because its success callback writes to
        // bookingStaffAdapter.
        initStaffRecycler()
        initDatesRecycler()
        initTimesRecycler()

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment itself handles pull-to-refresh through onRefresh.
        refreshLayout.setOnRefreshListener(this)
        presenter.requestCalendar()
    }

    @CallSuper
    protected open fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        // Passes true only for an empty list. For example, [] passes true and [5] passes false.
        staffRv.setVisible(additionalServiceIds.isEmpty())
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Falls back to the CATEGORY string whenever takeIfNotNullNorEmpty returns null for
        // categoryName.
        setToolbarTitle(categoryName.takeIfNotNullNorEmpty() ?: getString(R.string.CATEGORY))
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops any running refresh indicator and its animation when the screen leaves the
        // foreground.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    abstract fun getLayoutRes(): Int

    override fun isDrawerEnabled() = false

    abstract fun setToolbarTitle(title: String)

    private fun initStaffRecycler() {
        staffRv.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
        }
        bookingStaffAdapter = getStaffAdapter()
        staffRv.adapter = bookingStaffAdapter
    }

    abstract fun getStaffAdapter(): BaseBookingStaffAdapter

    @CallSuper
    protected open fun initDatesRecycler() {
        datesRv.setHasFixedSize(true)
        // Kept in a field so subclasses can use the date list's layout manager.
        dateLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        datesRv.layoutManager = dateLayoutManager
        bookingDatesAdapter = getDatesAdapter()
        datesRv.adapter = bookingDatesAdapter
    }

    abstract fun getDatesAdapter(): BaseBookingDateAdapter

    abstract fun initTimesRecycler()

    @CallSuper
    protected open fun initListeners() {
        nextBtn.setOnClickListener({
            Timber.d("onNextButtonClick")
            // With a selected calendar item, it opens booking confirmation with that item and the
            // selected staff id. Without one, it shows the SELECT_DATE error toast. context!!
            // throws if the fragment is detached.
            presenter.selectedCalendarItem?.let {
                menuController.navigationController.goBookingConfirm(
                    it,
                    presenter.selectedStaffId
                )
            } ?: context!!.showErrorToast(R.string.SELECT_DATE)
        })
    }

    abstract fun getBookingCalendarPresenter(
        serviceId: Int,
        additionalServiceIds: List<Int>
    ): BaseBookingCalendarPresenter

    override fun onRefresh() {
        // Repeats the same request as the first load.
        Timber.d("onRefresh")
        presenter.requestCalendar()
    }

    /**
     * Default flow: show the lists, load the staff from response.appointment.staffs, and then
     * fetch dates and default free times in that order.
     */
    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        showRecyclerViews()
        bookingStaffAdapter.setBookingStaffs(response.appointment.staffs)
        presenter.fetchDates()
        presenter.fetchDefaultFreeTimes()
    }

    /**
     * Suggested flow leaves the staff adapter untouched and fetches suggested free times instead.
     */
    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        showRecyclerViews()
        presenter.fetchDates()
        presenter.fetchSuggestedFreeTimes()
    }

    private fun showRecyclerViews() {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        refreshLayout.isRefreshing = false
        // On error, the flipper still switches to the list child and the spinner stops, just as on
        // success. Then a toast shows the error id or message.
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun updateCurrentMonth(month: String) {
        monthTv.text = month
    }

    companion object {

        @JvmStatic
        val TAG: String = BaseBookingCalendarFragment::class.java.simpleName

        /**
         * Index of the flipper child holding the lists. Both the success and error paths display
         * it.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1

        /**
         * Argument keys read in onViewCreated. The caller must put the category name and the id
         * list, because both are read with !!.
         */
        const val EXTRA_SERVICE_ID = "EXTRA_SERVICE_ID"
        const val EXTRA_SERVICE_CATEGORY_NAME = "EXTRA_SERVICE_CATEGORY_NAME"
        const val EXTRA_ADDITIONAL_SERVICE_IDS = "EXTRA_ADDITIONAL_SERVICE_IDS"
        const val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"
    }
}

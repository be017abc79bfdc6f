/*
 * Lists the booking services of one category. On view creation it reads the category id and name
 * from the arguments, builds a BookingServicesPresenter, wires the recycler to a subclass-supplied
 * adapter and an empty placeholder, then asks the presenter for services. The presenter answers
 * through onRequestBookingServicesSuccess or onRequestBookingServicesError. Both stop the refresh
 * spinner and flip to the list child. Subclasses supply the layout, the adapter and how the title
 * is shown. menuController is set in onAttach, before onViewCreated and the click handler use it.
 */
package com.ralvevex.app7004.fragment.booking.services

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.recycler.adapter.booking.service.BaseBookingServiceAdapter
import com.ralvevex.app7004.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.view.PlaceholderView
import com.ralvevex.app7004.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseBookingServicesFragment : BaseFragment(), BookingServicesContract.View {

    companion object {

        val TAG: String = BaseBookingServicesFragment::class.java.simpleName

        const val EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"
        const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"

        /**
         * Success and error both switch the ViewFlipper to this child index, so the layout must
         * hold the list as the flipper's second child.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)
    abstract fun getLayoutRes(): Int
    protected val viewFlipper: ViewFlipper by view(R.id.service_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.content_recycler)
    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    protected lateinit var menuController: MenuController
    internal lateinit var presenter: BookingServicesContract.Presenter
    override fun getPresenter() = presenter
    protected lateinit var categoryName: String
    protected lateinit var recyclerAdapter: BaseBookingServiceAdapter

    /**
     * A service with no additional services goes straight to the booking calendar with an empty
     * extras list. Otherwise the tap only selects the row, and tapping the row that is already
     * selected does nothing because presenter.serviceId already matches its id.
     */
    protected open val onBookingServiceItemClick: (BookingService, Int) -> Unit =
        { bookingService: BookingService, selectedIndex: Int ->
            Timber.d("onBookingServiceItemClick, bookingService = $bookingService")
            if (bookingService.additionalServices.isEmpty()) {
                menuController.navigationController.goBookingCalendar(
                    bookingService.id,
                    bookingService.title,
                    bookingService.description,
                    ArrayList()
                )
            } else {
                if (presenter.serviceId != bookingService.id) {
                    presenter.serviceId = bookingService.id
                    recyclerAdapter.selectItem(selectedIndex)
                    recycler.smoothScrollToPosition(selectedIndex)
                }
            }
        }

    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity supplies the menu controller, which gives the brand color and the
        // navigation used by the item clicks.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both arguments must be present, or the !! throws; a missing category id reads as 0 from
        // getInt.
        val categoryId = arguments!!.getInt(EXTRA_CATEGORY_ID)
        categoryName = arguments!!.getString(EXTRA_CATEGORY_NAME)!!

        // The presenter must exist before recyclerAdapter() runs, because a subclass may bind
        // presenter methods while it builds the adapter.
        presenter = BookingServicesPresenter(this, menuController, categoryId)
        placeholder.setColor(menuController.brandColor)

        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recyclerAdapter = recyclerAdapter()
        recycler.adapter = recyclerAdapter

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)

        presenter.requestBookingServices()
    }

    abstract fun recyclerAdapter(): BaseBookingServiceAdapter

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Uses the SERVICES string whenever takeIfNotNullNorEmpty returns null for the category
        // name.
        val title: String = categoryName.takeIfNotNullNorEmpty() ?: getString(R.string.SERVICES)
        setToolbarTitle(title)
    }

    abstract fun setToolbarTitle(title: String)

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingServices()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Clears the refresh indicator when the screen pauses. A later success or error also
        // clears it.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>) {
        Timber.d("onRequestBookingServicesSuccess")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        recyclerAdapter.setBookingServices(bookingServices)
    }

    override fun onRequestBookingServicesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingServicesError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // Shows the error as a toast from errorId or errorMsg. The adapter is not touched, so the
        // list keeps its earlier data.
        context!!.showErrorToast(errorId, errorMsg)
    }
}

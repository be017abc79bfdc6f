/*
 * Shows a pull-to-refresh list of booking categories and leaves the layout and toolbar handling to
 * subclasses. onAttach takes the MenuController from the host activity. onViewCreated then builds
 * the presenter from it, wires the recycler, adapter, placeholder and refresh layout, and asks for
 * the first load. Each swipe sends the same request again. The presenter answers through the
 * success or the error callback: both stop the spinner and switch the flipper, and only success
 * replaces the adapter data, with hidden categories filtered out.
 */
package com.ralvevex.app7004.fragment.booking.category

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
import com.ralvevex.app7004.model.booking.BookingCategory
import com.ralvevex.app7004.recycler.adapter.booking.category.BookingCategoryAdapter
import com.ralvevex.app7004.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.view.PlaceholderView
import com.ralvevex.app7004.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseBookingCategoryFragment : BaseFragment(), BookingCategoryContract.View {

    /**
     * Assigned in onAttach, so it is set before onViewCreated reads brandColor from it and hands
     * it to the presenter and adapter.
     */
    protected lateinit var menuController: MenuController
    internal lateinit var presenter: BookingCategoryContract.Presenter
    /**
     * Calling this before onViewCreated throws, because the lateinit presenter is only assigned
     * there.
     */
    override fun getPresenter() = presenter

    private lateinit var recyclerAdapter: BookingCategoryAdapter

    /**
     * Each view is resolved by the view delegate from its id, so layouts returned by getLayoutRes
     * need these ids for the shared setup below.
     */
    protected val toolbar by view<Toolbar>(this, R.id.default_toolbar)
    protected val viewFlipper by view<ViewFlipper>(this, R.id.category_view_flipper)
    protected val refreshLayout by view<SwipeRefreshLayout>(this, R.id.swipe_refresh)
    protected val recycler by view<RecyclerViewWithEmptyPlaceholder>(this, R.id.recycler)
    protected val placeholder by view<PlaceholderView>(this, R.id.empty_placeholder)

    /**
     * Subclasses choose the layout; onCreateView inflates it with attachToRoot false, because the
     * fragment manager adds the view to the container itself.
     */
    abstract fun getLayoutRes(): Int
    abstract fun setToolbarTitle(title: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = castActivity(context, MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is made on every view creation, so a view rebuilt after the back stack
        // gets a fresh one bound to this fragment.
        presenter = BookingCategoryPresenter(this, menuController)
        placeholder.setColor(menuController.brandColor)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.setLayoutManager(LinearLayoutManager(activity))
        recyclerAdapter = BookingCategoryAdapter(menuController)
        recycler.setAdapter(recyclerAdapter)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment itself is the listener, through the OnRefreshListener in the View contract,
        // so a swipe lands in onRefresh.
        refreshLayout.setOnRefreshListener(this)
        presenter.requestBookingCategories()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Runs on every resume, so a changed server title is picked up; when takeIfNotNullNorEmpty
        // yields null, the CATEGORIES string is used instead.
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.CATEGORIES))
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingCategories()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner on pause so that it is not left running while the fragment is paused.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>) {
        Timber.d("onRequestBookingCategoriesSuccess")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // Only categories with isVisible set reach the adapter; for example, 5 loaded with 2
        // hidden give 3 rows, and if all are hidden the list is empty and the registered empty
        // view applies.
        val visibleCategories = bookingCategories.filter { it.isVisible }
        recyclerAdapter.setBookingCategories(visibleCategories)
    }

    override fun onRequestBookingCategoriesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingCategoriesError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // The adapter is left untouched, so rows from an earlier successful load stay on screen.
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun isDrawerEnabled(): Boolean = true

    companion object {
        @JvmStatic
        val TAG: String = BaseBookingCategoryFragment::class.java.simpleName
        /**
         * Index of the flipper child that both result callbacks switch to.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }
}

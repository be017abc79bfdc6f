/*
 * Shows a screen that lists events, with pull-to-refresh and page-by-page loading; subclasses
 * choose the layout, the toolbar title and the concrete adapter. onAttach takes the host activity
 * as the MenuController. onViewCreated then builds an EventsPresenter, sets up the list and the
 * refresh layout, and starts the first load. The presenter answers through onGetEventsSuccess,
 * onLoadMoreEventsSuccess or onRequestError, which update the flipper, spinners and adapter. Item
 * clicks come back from the adapter into this fragment, which passes them on to the presenter or
 * to navigation.
 */
package com.ralvevex.app7004.fragment.events.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.maps.MapActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.model.event.EventsResponseModel
import com.ralvevex.app7004.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app7004.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.listener.PaginationScrollListener
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.view.PlaceholderView
import com.ralvevex.app7004.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseEventsFragment : BaseFragment(), EventsContract.View {

    companion object {
        /**
         * Index of the flipper child that holds the list. The success path and the error path both
         * switch to it, so any other child shows only until the first response arrives.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1

        val TAG: String = BaseEventsFragment::class.java.simpleName
    }

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val viewFlipper by view<ViewFlipper>(R.id.events_view_flipper)
    protected val swipeRefreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    protected val recyclerView by view<RecyclerViewWithEmptyPlaceholder>(R.id.events_recycler)
    protected val placeholder by view<PlaceholderView>(R.id.empty_placeholder)
    protected val paginationProgress by view<ProgressBar>(R.id.pagination_progress)

    protected lateinit var menuController: MenuController
    protected lateinit var eventsAdapter: BaseEventAdapter
    internal lateinit var presenter: EventsContract.Presenter
    override fun getPresenter() = presenter

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is kept as the MenuController because onViewCreated later needs it for
        // the presenter, the brand colour and navigation.
        this.menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter is built here rather than in onCreate, so a new one is made each time the
        // view is recreated. initRecycler must run after this line because its scroll listener
        // binds method references on this presenter.
        presenter = EventsPresenter(this, menuController)

        placeholder.setColor(menuController.brandColor)
        initRecycler()
        initRefreshLayout()
        presenter.loadEvents()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // If the server title comes back empty, the fragment falls back to the EVENTS string.
        val title = presenter.serverTitle().takeIfNotNullNorEmpty()
                ?: getString(R.string.EVENTS)
        setToolbarTitle(title)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops any refresh spinner and animation still running, so they are not left showing when
        // the fragment comes back.
        with (swipeRefreshLayout) {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
        presenter.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_events, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Only the calendar item is handled here. Any other item returns false, so other handlers can
     * still process it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        when (itemId) {
            R.id.menu_item_calendar -> {
                menuController.navigationController.goEventsCalendar()
                return true
            }
        }
        return false
    }

    override fun onGetEventsSuccess(eventsResponseModel: EventsResponseModel) {
        Timber.d("onGetEventsSuccess")

        swipeRefreshLayout.isRefreshing = false
        paginationProgress.setVisible(false)

        // The list child is shown even when the data is empty. In that case the recycler's empty
        // view, the placeholder, switched to text mode on the next line, is what the user sees.
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()

        // setEvents replaces the adapter's contents, unlike addEvents in onLoadMoreEventsSuccess,
        // so the first load and a refresh both start from the response's first data.
        eventsAdapter.setEvents(eventsResponseModel.data)
    }

    override fun onLoadMoreEventsSuccess(eventsResponseModel: EventsResponseModel) {
        Timber.d("onLoadMoreEventsSuccess")
        paginationProgress.setVisible(false)
        eventsAdapter.addEvents(eventsResponseModel.data)
    }

    /**
     * This path clears both the page spinner and the refresh spinner and shows the list child, so
     * the rows already loaded, or the empty placeholder, stay on screen. context!! throws if the
     * fragment is no longer attached.
     */
    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestError")
        context!!.showErrorToast(errorId, errorMsg)

        paginationProgress.setVisible(false)
        swipeRefreshLayout.isRefreshing = false

        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()

        eventsAdapter.notifyDataSetChanged()
    }

    /**
     * Called by the SwipeRefreshLayout; it reruns the full first load rather than loading the next
     * page.
     */
    override fun onRefresh() {
        presenter.loadEvents()
    }

    override fun onEventItemClick(event: Event) {
        Timber.d("onEventItemClick")
        menuController.navigationController.goEventDetails(event.id)
    }

    override fun onEventShareItemClick(event: Event) {
        presenter.shareEvent(this, event)
    }

    override fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean) {
        presenter.onEventAttendClicked(eventId, isSubscribe)
    }

    override fun onEventLocationClick(event: Event) {
        MapActivity.showLocation(context!!, event.location)
    }

    override fun updateEvent(eventId: Long) {
        eventsAdapter.updateEvent(eventId)
    }

    abstract fun setToolbarTitle(title: String)

    abstract fun getRecyclerAdapter(menuController: MenuController, onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener, onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener, onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener, onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener): BaseEventAdapter

    private fun initRefreshLayout() {
        with (swipeRefreshLayout) {
            setColorSchemeColors(menuController.brandColor)
            setOnRefreshListener(this@BaseEventsFragment)
        }
    }

    /**
     * Overrides must call super, because this method is where eventsAdapter and the pagination
     * listener get set.
     */
    @CallSuper
    protected open fun initRecycler() {
        // Connects the bottom of the list to the presenter: shouldLoadMore decides whether
        // loadMoreEvents runs. paginationProgress is the bottom loader, and the success and error
        // callbacks hide it again.
        val listener = PaginationScrollListener.Builder()
                .setBottomLoader(paginationProgress)
                .setBottomChecker(presenter::shouldLoadMore)
                .setBottomAction(presenter::loadMoreEvents)
                .build()

        with (recyclerView) {
            setHasFixedSize(true)
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(context)
            // The fragment itself serves as all four click listeners. eventsAdapter must be
            // assigned here, before presenter.loadEvents runs, because every presenter callback
            // goes through it.
            eventsAdapter = getRecyclerAdapter(menuController, this@BaseEventsFragment, this@BaseEventsFragment, this@BaseEventsFragment, this@BaseEventsFragment)
            adapter = eventsAdapter
            addOnScrollListener(listener)
        }
    }

    override fun isDrawerEnabled() = true
}

/*
 * Abstract screen that shows a paged news feed in a RecyclerView with swipe-to-refresh, and routes
 * user actions to a presenter. Feed actions arrive as EventBus events and go to the presenter, to
 * navigation or to a confirmation dialog. The presenter answers through the View callbacks below,
 * which update the adapter. The private flags isLoading and isLast decide whether another page may
 * be requested. Order matters: onAttach sets menuController before onCreate builds the adapter,
 * and onViewCreated registers with EventBus and creates the presenter before the first load, with
 * onDestroyView unregistering.
 */
package com.ralvevex.app7004.fragment.feed.newsfeed

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.db.model.feed.RCommentCounterModel
import com.ralvevex.app7004.db.model.feed.REditOwnerModel
import com.ralvevex.app7004.fragment.BasePaginationListFragment
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app7004.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app7004.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app7004.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app7004.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app7004.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app7004.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.app7004.model.feed.EditFeedModel
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.feed.FeedModelMock
import com.ralvevex.app7004.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app7004.recycler.adapter.feed.FeedAdapter
import com.ralvevex.app7004.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.view.PlaceholderView
import com.ralvevex.app7004.view.RecyclerViewWithEmptyPlaceholder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseNewsFeedFragment : BasePaginationListFragment(), BaseNewsFeedContract.View {

    /**
     * Set by casting the host context in onAttach, so a host that is not a MenuController fails
     * there with ClassCastException.
     */
    protected lateinit var menuController: MenuController
    /**
     * Built in onCreate rather than per view, so its items survive view recreation; loadFeedList
     * relies on this to avoid refetching.
     */
    protected lateinit var feedAdapter: BaseFeedAdapter
    /**
     * Recreated in every onViewCreated, so getPresenter before the first view exists throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var presenter: BaseNewsFeedContract.Presenter
    override fun getPresenter() = presenter
    /**
     * Supplied by subclasses and inflated in onCreateOptionsMenu.
     */
    protected abstract val menuResource: Int

    val toolbar: Toolbar by view(R.id.toolbar)
    /**
     * True from issuing a page request until its success or error callback, so a second request is
     * not issued while one is in flight.
     */
    private var isLoading = false
    /**
     * Copied from the most recent response; while true, isNeedToLoadMore refuses further pages.
     */
    private var isLast = false
    val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler_view)
    val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    /**
     * Lazy so getString is only called once the fragment can reach resources.
     */
    val title: String by lazy { getString(R.string.NEWS_FEED) }

    abstract fun itemDecoration(): RecyclerView.ItemDecoration

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // context!! holds here because onAttach has already run.
        feedAdapter = FeedAdapter(context!!, menuController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated(view = [$view], savedInstanceState = [$savedInstanceState])")
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice, so the pairing must follow view lifetime.
        EventBus.getDefault().register(this)
        presenter = BaseNewsFeedPresenter(this, menuController)
        placeholder.setColor(menuController.brandColor)
        // Reset because a request from a previous view may have left the flag set without a
        // callback clearing it.
        isLoading = false
        initFeedRecycler()
        initRefreshLayout()
        loadFeedList()
    }

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(menuResource, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Tapping the cart counter pauses any playing feed video.
        menuController.productCartManager.updateCounter(menu, menuController, View.OnClickListener { feedAdapter.pauseVideo() })
        super.onPrepareOptionsMenu(menu)
    }

    private fun initFeedRecycler() {
        recycler.setHasFixedSize(true)
        recycler.addItemDecoration(itemDecoration())
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = feedAdapter
        // Read back from the recycler so the base class scroll listener gets the same
        // LinearLayoutManager, with this fragment passed as the second argument.
        val layoutManager = recycler.layoutManager as LinearLayoutManager
        recycler.addOnScrollListener(getRecyclerListener(layoutManager, this))
    }

    override fun isNeedToLoadMore(): Boolean {
        // Example: isLast false and isLoading false gives true; if either is true, the result is
        // false.
        return isLast.not() && isLoading.not()
    }

    override fun loadMoreItems() {
        getFeedPaginationInfo(true)
    }

    /**
     * isPagination true asks for the next page to be appended; false means a first load or
     * refresh, and the flag is passed through to updateFeeds.
     */
    private fun getFeedPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo(isPagination = [$isPagination])")
        presenter.requestFeedPaginationInfo(isPagination)
        isLoading = true
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        return refreshLayout
    }

    private fun loadFeedList() {
        // An empty adapter triggers a full first-page request. A non-empty one, kept across view
        // recreation, only asks the presenter for stored changes: edited owner, comment counts,
        // incoming post, edited feed and stored model.
        if (feedAdapter.isFeedListEmpty()) {
            getFeedPaginationInfo(false)
        } else {
            presenter.tryGetEditedOwnerModel()
            presenter.tryGetCommentsCounter()
            presenter.tryGetIncomingPost()
            presenter.tryGetEditFeed()
            presenter.getStoredFeedModel()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")
        val serverScreenTitle = presenter.serverScreenTitle()
        // Example: an empty server title falls back to the NEWS_FEED string.
        setToolbarTitle(if (serverScreenTitle.isEmpty()) title else serverScreenTitle)
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(TAG).v("onPause")
        // Stops the spinner so it is not left spinning when the screen returns.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
        presenter.onPause()
        feedAdapter.pauseVideo()
        activity?.hideKeyboard()
    }

    abstract fun setToolbarTitle(title: String)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(event: DrawerOpenedEvent) {
        Timber.d("onDrawerOpenedReceived(event = [$event])")
        feedAdapter.pauseVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.d("onFeedLikeReceived(event = [$event])")
        // likeBlocked is set and the row redrawn before the request; likeRequestSuccess clears it.
        event.feed.apply { likeBlocked = true }
            .run { feedAdapter.updateFeed(this) }
        presenter.requestToggleLike(event.feed, feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        Timber.d("onFeedShareReceived(event = [$event])")
        presenter.shareFeed(this, event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        Timber.d("onFeedEditReceived(event = [$event])")
        menuController.navigationController.goEditPost(event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        Timber.d("onFeedDeleteReceived(event = [$event])")
        // Deletion is requested only after the user confirms; the presenter reports back through
        // onFeedDeleted.
        showDeleteFeedConfirmationDialog(context!!, menuController) { presenter.requestFeedDelete(event.feed) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedReportReceived(event: FeedReportEvent) {
        Timber.d("onFeedReportReceived")
        menuController.navigationController.goFeedReport(event.feed.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedOutReceived(event: UserLoggedOutEvent) {
        Timber.d("onUserLoggedOutReceived(event = [$event])")
        // Reruns the same empty/non-empty choice as on view creation.
        loadFeedList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag(TAG).v("onDestroyView")
        EventBus.getDefault().unregister(this)
        // Like state held by the presenter is cleared with the view.
        presenter.clearLikeStorage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter outlives the view (see onCreate), so its player is freed with the fragment.
        feedAdapter.releaseVideo()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.tag(TAG).v("onRequestPermissionsResult")
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onRefresh() {
        Timber.d("onRefresh()")
        // Pull-to-refresh always asks for the first page with pagination off.
        getFeedPaginationInfo(false)
    }

    override fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.tag(TAG).v("onFeedPaginationInfoResponseSuccess" + response.toString())
        refreshLayout.isRefreshing = false
        isLoading = false
        // Updated even when the page is empty, so an empty last page stops further loading.
        isLast = response.isLast
        // Null or empty data shows the placeholder text and leaves the adapter contents untouched.
        if (response.data.isNullOrEmpty()) {
            placeholder.showText()
        } else {
            feedAdapter.updateFeeds(response.data!!, isPagination)
        }
    }

    override fun onFeedListRequestError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onFeedListRequestError")
        // Cleared on error as well, or isNeedToLoadMore would never allow another page.
        isLoading = false
        showErrorToast(context!!, errorId, errorMsg)
        refreshLayout.isRefreshing = false
        placeholder.showText()
        // Redraws current items after the placeholder is shown.
        feedAdapter.notifyDataSetChanged()
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun addNewFeed(newFeed: FeedModel) {
        feedAdapter.addNewFeed(newFeed)
    }

    override fun editFeed(editFeedModel: EditFeedModel) {
        feedAdapter.editFeed(editFeedModel)
    }

    override fun onFeedDeleted(feed: FeedModel) {
        feedAdapter.onFeedDeleted(feed)
    }

    override fun updateOwnerData(rEditOwnerModel: REditOwnerModel) {
        feedAdapter.updateItemOwner(rEditOwnerModel)
    }

    override fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel) {
        feedAdapter.updateCommentCounter(rCommentCounterModel)
    }

    override fun likeRequestSuccess(feed: FeedModel) {
        // Clears the likeBlocked flag set in onFeedLikeReceived and redraws the row.
        feed.apply { likeBlocked = false }
            .run { feedAdapter.updateFeed(this) }
    }

    override fun updateLikeCounter(feed: FeedModelMock) {
        feedAdapter.updateLikeCounter(feed)
    }

    companion object {
        /**
         * Uses the simple name of BaseNewsFeedFragment, so every subclass logs under the same tag.
         */
        val TAG: String = BaseNewsFeedFragment::class.java.simpleName
    }
}

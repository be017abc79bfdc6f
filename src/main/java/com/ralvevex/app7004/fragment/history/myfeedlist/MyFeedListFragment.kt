/*
 * Shows a paged list of feed items supplied by a presenter, with pull-to-refresh, loading more at
 * the bottom of the scroll, and handling of feed actions that arrive as EventBus events.
 * onViewCreated registers for events, builds the refresh layout and the list, creates the
 * presenter and asks it for the first page. Refresh and bottom scrolling both go through
 * getFeedPaginationInfo, which sets isLoading. The presenter answers through
 * onFeedPaginationInfoResponseSuccess or showErrorMessage, and both clear that flag. Together with
 * isLast, the flag decides whether more pages may be requested.
 */
package com.ralvevex.app7004.fragment.history.myfeedlist

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.BasePaginationListFragment
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.account.usermodel.fromUserProfile
import com.ralvevex.app7004.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app7004.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app7004.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app7004.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app7004.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app7004.model.eventbus.profile.SendUserMessageEvent
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app7004.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app7004.recycler.adapter.feed.ProfileFeedAdapter
import com.ralvevex.app7004.recycler.util.ItemWindowChangedOnScrollListener
import com.ralvevex.app7004.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.view.destroy
import com.ralvevex.app7004.util.toast.showErrorToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyFeedListFragment : BasePaginationListFragment(), MyFeedListContract.View {

    private val refreshLayout: SwipeRefreshLayout by view(R.id.refresh_layout)
    private val recycler: RecyclerView by view(R.id.recycler_view)

    /**
     * Set in initRecyclerView and presenter in onViewCreated, so using either before onViewCreated
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var feedAdapter: BaseFeedAdapter
    private lateinit var menuController: MenuController
    private lateinit var presenter: MyFeedListContract.Presenter

    /**
     * isLoading is true from a paging or refresh request until a success or error response; isLast
     * copies the last successful response.
     */
    private var isLoading = false
    private var isLast = false

    override fun getLayoutResId(): Int {
        // Depends on menuController, which onAttach sets before the layout is asked for.
        return menuController.mainTemplate.getMyFeedListFragmentLayoutId()
    }

    override fun getPresenter(): MyFeedListContract.Presenter {
        return presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement MenuController, or this cast throws ClassCastException.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registered here and unregistered in onDestroyView, so the @Subscribe methods run only
        // while the view exists.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecyclerView()
        presenter = MyFeedListPresenter(this, menuController)
        // false marks this as a first load rather than a further page.
        presenter.requestUserFeedList(false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener {
            isRefreshing = true
            // A refresh passes false, which reaches feedAdapter.updateFeeds as its second
            // argument, unlike the true used when paging.
            getFeedPaginationInfo(false)
        }
    }

    private fun initRecyclerView() = recycler.run {
        setHasFixedSize(true)
        addItemDecoration(menuController.mainTemplate.createMyFeedListItemDecoration(context))
        val manager = LinearLayoutManager(context)
        layoutManager = manager
        feedAdapter = ProfileFeedAdapter(context, menuController)
        adapter = feedAdapter
        // Each value this listener reports is handed on to feedAdapter.notifyItemWindowChanged.
        addOnScrollListener(ItemWindowChangedOnScrollListener(manager, {
            feedAdapter.notifyItemWindowChanged(it)
        }))
        // This fragment is passed as the paging callback, so the listener consults
        // isNeedToLoadMore and calls loadMoreItems.
        addOnScrollListener(RecyclerBottomScrolledListener(manager, this@MyFeedListFragment))
    }

    override fun isNeedToLoadMore(): Boolean {
        // For example, isLast false and isLoading false give true. Right after a request isLoading
        // is true, so this returns false until a response arrives.
        return isLast.not() && isLoading.not()
    }

    override fun loadMoreItems() {
        getFeedPaginationInfo(true)
    }

    private fun getFeedPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        presenter.requestUserFeedList(isPagination)
        // While set, the flag stops further bottom-scroll requests until a response or error
        // clears it.
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
        presenter.onPause()
        // Video playback stops whenever the fragment is paused.
        feedAdapter.pauseVideo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
        // The adapter is built with each view, so its player goes with the view.
        feedAdapter.releaseVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.d("onFeedLikeReceived")
        val feed = event.feed
        // The adapter is passed along with the feed so the presenter has the list holding the
        // item.
        presenter.requestToggleLike(feed, feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        Timber.d("onFeedShareReceived")
        presenter.shareFeed(this, event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        Timber.d("onFeedDeleteReceived")
        // The delete request is sent only from the dialog's confirm callback. context!! throws if
        // the fragment is detached.
        showDeleteFeedConfirmationDialog(context!!, menuController) {
            presenter.requestFeedDelete(event.feed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        Timber.d("onFeedEditReceived")
        menuController.navigationController.goEditPost(event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendUserMessageReceived(event: SendUserMessageEvent) {
        Timber.d("onSendUserMessageReceived")
        with (menuController.navigationController) {
            val conversation = event.userProfile.conversation
            // A profile that already has a conversation opens that chat room. Otherwise a new one
            // is started from the converted profile.
            if (conversation != null) {
                goExistedChatRoom(conversation)
            } else {
                goInitialChatRoom(event.userProfile.fromUserProfile())
            }
        }
    }

    override fun onFeedDeleted(feed: FeedModel) {
        Timber.d("onFeedDeleted $feed")
        // Other subscribers are told of the deletion before the item is removed from this adapter.
        EventBus.getDefault().post(FeedDeletedEvent())
        feedAdapter.deleteFeed(feed)
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorMessage")
        // A failed page clears the loading flag, so scrolling can ask for it again; a
        // pull-to-refresh in progress is stopped too.
        isLoading = false
        // The refresh indicator is only touched when it is showing.
        refreshLayout.takeIf { it.isRefreshing }?.apply {
            isRefreshing = false
        }
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.d("onFeedPaginationInfoResponseSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // Once a response reports isLast true, isNeedToLoadMore stays false until a later response
        // resets it.
        isLast = modelList.isLast
        val data = modelList.data
        // A null or empty data list hides the recycler and leaves the adapter unchanged.
        if (data != null && data.isNotEmpty()) {
            recycler.setVisible(true)
            feedAdapter.updateFeeds(data, isPagination)
        } else {
            recycler.setVisible(false)
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments; everything it needs comes from the host and the
         * presenter.
         */
        fun newInstance(): MyFeedListFragment {
            return MyFeedListFragment()
        }
    }
}

/*
 * Shows who liked one feed item in a pull-to-refresh list. newInstance puts the feed id in the
 * arguments. onAttach takes the host activity as a MenuController. onViewCreated then uses it to
 * build the presenter, style the toolbar, placeholder and adapter, and send the first request. A
 * swipe sends the same request again, and the presenter replies through the success or error
 * callback. Each callback stops the refresh spinner.
 */
package com.ralvevex.app7004.fragment.feed.likes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.model.feed.LikeModel
import com.ralvevex.app7004.recycler.adapter.feed.LikerAdapter
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.view.PlaceholderView
import com.ralvevex.app7004.view.RecyclerViewWithEmptyPlaceholder
import androidx.annotation.StringRes
import timber.log.Timber

class FeedLikesFragment : BaseFragment(), FeedLikesContract.View {

    /**
     * Set in onAttach, so it is ready before onViewCreated reads it to build the presenter and
     * adapter.
     */
    private lateinit var menuController: MenuController
    private lateinit var likeRecyclerAdapter: LikerAdapter
    private lateinit var presenter: FeedLikesContract.Presenter

    val statusBar: View by view(R.id.status_bar)
    val toolbar: Toolbar by view(R.id.toolbar)
    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /**
     * Read from the arguments in onViewCreated and reused by onRefresh; it stays 0 until then.
     */
    private var feedId: Int = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.tag(TAG).v("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.tag(TAG).v("onCreateView")
        return inflater.inflate(R.layout.fragment_feed_likes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).v("onViewCreated")
        // A new presenter is built each time the view is created, so a recreated view gets one
        // bound to this fragment.
        presenter = FeedLikesPresenter(this, menuController)

        // arguments!! throws if the fragment was created without arguments, as newInstance always
        // sets them. A bundle without the key gives 0.
        feedId = arguments!!.getInt(FEED_ID_EXTRA)

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        placeholder.setColor(menuController.brandColor)

        likeRecyclerAdapter = LikerAdapter(menuController)
        with(recycler) {
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(activity)
            adapter = likeRecyclerAdapter
        }

        with(refreshLayout) {
            setColorSchemeColors(menuController.brandColor)
            // The View contract extends OnRefreshListener, so the fragment itself gets the swipe
            // through onRefresh.
            setOnRefreshListener(this@FeedLikesFragment)
        }

        // The first load is sent only after the adapter is attached, so the success callback has
        // an adapter to add rows to.
        presenter.requestLikesList(feedId)
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")
        activity?.setTitle(R.string.NEWS_FEED)
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(TAG).v("onPause")
        // Stops the spinner when the screen is left, so a refresh that was still running does not
        // show a stuck spinner on return.
        with(refreshLayout) {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun isDrawerEnabled(): Boolean = false

    /**
     * Returns the presenter built in onViewCreated; calling this earlier throws because the
     * lateinit field is not set yet.
     */
    override fun getPresenter(): BasePresenter = presenter

    override fun onRefresh() {
        Timber.tag(TAG).v("onRefresh")
        presenter.requestLikesList(feedId)
    }

    override fun onLikesListRequestSuccess(likes: List<LikeModel>) {
        Timber.tag(TAG).v("onLikesListRequestSuccess")
        refreshLayout.isRefreshing = false
        // Both the success and error callbacks switch the placeholder to its text state whenever a
        // request finishes.
        placeholder.showText()
        likeRecyclerAdapter.add(likes)
    }

    override fun onLikesListRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onLikesListRequestError")
        refreshLayout.isRefreshing = false
        placeholder.showText()
        // context!! throws if the fragment is already detached when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }

    companion object {

        val TAG: String = FeedLikesFragment::class.java.simpleName

        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        /**
         * The feed id goes in the arguments bundle, which is kept when the fragment is recreated,
         * unlike a constructor parameter.
         */
        fun newInstance(feedId: Int): FeedLikesFragment {
            val instance = FeedLikesFragment()
            val bundle = Bundle()
            bundle.putInt(FEED_ID_EXTRA, feedId)
            instance.arguments = bundle
            return instance
        }
    }
}

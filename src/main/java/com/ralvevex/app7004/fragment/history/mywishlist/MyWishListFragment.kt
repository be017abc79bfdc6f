/*
 * Shows a wish list as a paged, pull-to-refreshable list and confirms deletions. Loads go from the
 * fragment to the presenter and on to the repository. Results come back through the View
 * callbacks, which update the adapter and the isLoading and isLast flags that gate further paging.
 * A deletion starts from a WishDeleteEvent on the event bus and passes a confirmation dialog; on
 * success the fragment posts WishDeletedEvent and drops the item from the adapter. Event bus
 * registration lasts from onViewCreated to onDestroyView, and the presenter is built only after
 * the recycler, so its callbacks find the adapter ready.
 */
package com.ralvevex.app7004.fragment.history.mywishlist

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.BasePaginationListFragment
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.eventbus.TryAgainEvent
import com.ralvevex.app7004.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app7004.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app7004.model.history.WishModel
import com.ralvevex.app7004.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app7004.recycler.adapter.history.MyWishListAdapter
import com.ralvevex.app7004.util.showSnackbar
import com.ralvevex.app7004.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app7004.util.extension.android.showSuccessToast
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.view.destroy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class MyWishListFragment : BasePaginationListFragment(), MyWishListContract.View {
    private lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: MyWishListAdapter
    private lateinit var presenter: MyWishListContract.Presenter
    /**
     * Set when a load is started through getWishesPaginationInfo and cleared by the success
     * callback or the error callback.
     */
    private var isLoading = false
    /**
     * Copied from each response's isLast. Once it is true, no more pages are requested until a
     * fresh load reports false.
     */
    private var isLast = false

    private val root: FrameLayout by view(R.id.root)

    private val refreshLayout: SwipeRefreshLayout by view(R.id.refresh_layout)

    protected val recycler: RecyclerView by view(R.id.recycler_view)

    /**
     * Reads menuController, which is assigned in onAttach; onAttach runs before the fragment's
     * view is created.
     */
    override fun getLayoutResId(): Int = menuController.mainTemplate.getMyWishListFragmentLayoutId()

    /**
     * Example: with isLast false and no request in flight this returns true; while a page is
     * loading, or after the last page arrived, it returns false.
     */
    override fun isNeedToLoadMore(): Boolean = !isLast && !isLoading

    override fun loadMoreItems() {
        getWishesPaginationInfo(true)
    }

    override fun getPresenter(): MyWishListContract.Presenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws ClassCastException if the host activity does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Registered here and unregistered in onDestroyView, so subscriber methods only receive
        // events while the view exists.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()
        // Created after initRecycler, so success callbacks can use recyclerAdapter. The first load
        // calls the presenter directly, so isLoading is not set for it.
        presenter = MyWishListPresenter(this, menuController)
        presenter.requestWishesPaginationInfo(false)
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        return refreshLayout.apply {
            this.setColorSchemeColors(menuController.brandColor)
            this.setOnRefreshListener {
                refreshLayout.isRefreshing = true
                // A pull refresh asks for the first page again, which makes the presenter clear
                // its paging cursor.
                getWishesPaginationInfo(false)
            }
        }
    }

    private fun initRecycler() {
        recycler.apply {
            val linearLayoutManager = LinearLayoutManager(activity)
            val myWishListDecoration = menuController.mainTemplate.getMyWishListItemDecoration(this.context)
            if (myWishListDecoration != null) {
                this.addItemDecoration(myWishListDecoration)
            }
            layoutManager = linearLayoutManager
            recyclerAdapter = MyWishListAdapter(menuController)
            adapter = recyclerAdapter
            addOnScrollListener(RecyclerBottomScrolledListener(linearLayoutManager, this@MyWishListFragment))
        }
    }

    private fun getWishesPaginationInfo(isPagination: Boolean) {
        presenter.requestWishesPaginationInfo(isPagination)
        // Marks a request as in flight, so isNeedToLoadMore blocks duplicate page loads until a
        // callback clears the flag.
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleteEventReceived(event: WishDeleteEvent) {
        // context!! throws if the event arrives while the fragment is not attached to a context.
        ConfirmationDialogBuilder(this.context!!, menuController)
                .setTitle(R.string.CONFIRMATION)
                .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_WISH)
                .setNegativeButton(R.string.CANCEL) { dialog -> dialog.dismiss() }
                .setPositiveButton(R.string.DELETE) { dialog ->
                    dialog.dismiss()
                    // The wish carried by the event is deleted only after DELETE is pressed;
                    // CANCEL just dismisses the dialog.
                    presenter.requestDeleteFromWishList(event.wish)
                }
                .show()
    }

    override fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean) {
        Timber.d("onWishListPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        val list = response.data
        // A null or empty first page hides the recycler; an empty later page keeps it shown.
        // Either way the adapter contents stay as they were.
        if (list != null && list.isNotEmpty()) {
            recycler.setVisible(true)
            recyclerAdapter.updateWishList(list, isPagination)
        } else if (!isPagination) {
            recycler.setVisible(false)
        }
    }

    override fun onProductRemovedFromWishList(model: WishModel) {
        showSuccessToast(R.string.PRODUCT_REMOVED_FROM_WISH)
        // Broadcasts the deletion for other subscribers, then removes the item from the adapter
        // without reloading the list.
        EventBus.getDefault().post(WishDeletedEvent())
        recyclerAdapter.deleteProductFromWishList(model)
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // The loading flag is always reset; the spinner only when a refresh spinner is showing.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false
        // The snackbar action does not retry here; it posts TryAgainEvent for whichever subscriber
        // handles retries.
        root.showSnackbar(errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    companion object {
        /**
         * Takes no arguments; its dependencies come from the host activity in onAttach.
         */
        fun newInstance(): MyWishListFragment {
            return MyWishListFragment()
        }
    }
}

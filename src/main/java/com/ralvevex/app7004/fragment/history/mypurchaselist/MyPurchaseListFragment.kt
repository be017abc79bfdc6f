/*
 * Shows the user's purchases in a paged list inside a card, driven by MyPurchaseListPresenter.
 * onViewCreated registers with EventBus, sets up swipe-to-refresh and the recycler, then creates
 * the presenter and requests the first page. Scrolling to the bottom asks for more pages while the
 * isLoading and isLast flags allow it. The presenter's callbacks update the adapter, the card's
 * visibility and those flags. Deletion starts from a PurchaseDeleteEvent on the bus, and a
 * finished deletion removes the row and posts PurchaseDeletedEvent.
 */
package com.ralvevex.app7004.fragment.history.mypurchaselist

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
import com.ralvevex.app7004.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.app7004.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app7004.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app7004.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app7004.recycler.adapter.history.MyPurchaseListAdapter
import com.ralvevex.app7004.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7004.util.showSnackbar
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyPurchaseListFragment : BasePaginationListFragment(), RecyclerBottomScrolledListener.BottomScrolledListener,
        MyPurchaseListContract.View {

    private val root by view<LinearLayout>(R.id.root)
    private val refreshLayout by view<SwipeRefreshLayout>(R.id.refreshLayout)
    private val card by view<CardView>(R.id.card)
    private val recycler by view<RecyclerView>(R.id.recyclerView)

    private lateinit var menuController: MenuController
    private lateinit var presenter: MyPurchaseListContract.Presenter
    private lateinit var recyclerAdapter: MyPurchaseListAdapter
    private var isLoading = false
    private var isLast = false

    /**
     * Reads the layout from menuController's template, so it relies on onAttach having set
     * menuController before the view is inflated.
     */
    override fun getLayoutResId() = menuController.mainTemplate.getMyPurchaseListFragmentLayoutId()

    override fun getPresenter(): MyPurchaseListContract.Presenter = presenter

    /**
     * Blocks further page requests while one is still in flight or once the server has reported
     * the last page.
     */
    override fun isNeedToLoadMore(): Boolean = isLast.not() && isLoading.not()

    override fun loadMoreItems() = getPurchasesPaginationInfo(true)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity must implement MenuController, or this cast throws
        // ClassCastException.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Unregistered in onDestroyView, so bus events are handled only while the view exists.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()
        // The presenter is created after the refresh layout and recycler are ready, and the first
        // request passes false so any earlier cursor is dropped.
        presenter = MyPurchaseListPresenter(this, menuController)
        presenter.requestMyPurchasesPaginationInfo(false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        // A pull-to-refresh reloads from the first page; the success or error callback clears the
        // spinner again.
        setOnRefreshListener {
            isRefreshing = true
            getPurchasesPaginationInfo(false)
        }
    }

    private fun initRecycler() = recycler.apply {
        // The non-null assertion on context holds because the fragment is attached during
        // onViewCreated.
        val dividerDrawable = ContextCompat.getDrawable(context!!, R.drawable.recycler_profile_line_divider)
        addItemDecoration(LineDividerItemDecorator(dividerDrawable))
        val layoutManager = LinearLayoutManager(activity)
        setLayoutManager(layoutManager)
        recyclerAdapter = MyPurchaseListAdapter(menuController)
        adapter = recyclerAdapter
        // The fragment itself is the bottom-scrolled listener, so reaching the end of the list is
        // reported back here.
        addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this@MyPurchaseListFragment))
    }

    /**
     * isLoading stays true until onPurchasesPaginationInfoRequestSuccess or showErrorToast resets
     * it.
     */
    private fun getPurchasesPaginationInfo(isPagination: Boolean) {
        presenter.requestMyPurchasesPaginationInfo(isPagination)
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * For a first page, the list always goes to the adapter, even when it is empty, and an empty
     * list hides the card. For a later page with zero items, or when data is null, the adapter is
     * left as it is and the card shows only if it already holds rows.
     */
    override fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean) {
        Timber.d("onPurchasesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        // Without new items the card stays visible only if earlier pages are shown
        response.data?.takeIf { it.isNotEmpty() || !isPagination }?.run {
            card.setVisible(isNotEmpty())
            recyclerAdapter.updatePurchases(this, isPagination)
        } ?: card.setVisible(recyclerAdapter.itemCount != 0)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // Any failed request clears the loading flag; a failed refresh also stops the indicator.
        isLoading = false
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        // The snackbar action only posts TryAgainEvent on the bus, and any retry is left to its
        // subscribers.
        root.showSnackbar(errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, and only the purchase id is passed to
     * the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleteReceived(event: PurchaseDeleteEvent) {
        Timber.d("onPurchaseDeleteReceived")
        presenter.requestDeletePurchase(event.purchase.id)
    }

    override fun onPurchaseDeleted(purchaseId: Int) {
        Timber.d("onPurchaseDeleted, $purchaseId")
        // PurchaseDeletedEvent is posted before the row is removed from the adapter by its id.
        EventBus.getDefault().post(PurchaseDeletedEvent())
        recyclerAdapter.deletePurchase(purchaseId)
    }

    companion object {

        fun newInstance() = MyPurchaseListFragment()
    }
}

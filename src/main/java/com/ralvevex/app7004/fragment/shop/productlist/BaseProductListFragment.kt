/*
 * Shows a paged list of products for one shop category, with search filtering, pull-to-refresh and
 * wish-list toggling, and leaves the toolbar, title, layout manager, menu resource and
 * last-visible position to subclasses. onAttach takes the MenuController from the activity, and
 * onCreate builds the adapter from its shop template. onViewCreated then reads the category
 * argument, creates the presenter, wires the recycler and asks for the first page only if the
 * adapter holds nothing. The presenter's callbacks update the paging flags and the adapter, then
 * call syncUiState, which picks which of the recycler, brand placeholder and empty placeholder is
 * visible.
 */
package com.ralvevex.app7004.fragment.shop.productlist

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.CallSuper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.BasePaginationListFragment
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.eventbus.chat.ShowMenuEvent
import com.ralvevex.app7004.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app7004.model.shop.ShopCategoryModel
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app7004.util.initLogo
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.view.AnimatedSearchView
import com.ralvevex.app7004.view.BrandPlaceholderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseProductListFragment : BasePaginationListFragment(), ProductListContract.View {

    companion object {
        val TAG: String = BaseProductListFragment::class.java.simpleName
        private const val CATEGORY_EXTRA = "CATEGORY_EXTRA"
        const val SPAN_COUNT = 2
    }

    /**
     * Chosen by calculateUiState from whether the adapter has items and whether a search filter is
     * active.
     */
    enum class UiState {
        SHOW_LIST, SHOW_FILTERED_LIST, SHOW_BRAND, SHOW_EMPTY
    }

    private lateinit var adapter: FilterableProductsListAdapter<*>
    private lateinit var presenter: ProductListContract.Presenter
    protected lateinit var shopCategory: ShopCategoryModel
    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val recyclerView: RecyclerView by view(R.id.recycler)
    private val swipeRefreshView: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected lateinit var menuController: MenuController
    private val brandPlaceholderView: BrandPlaceholderView by view(R.id.empty_placeholder)
    private val emptyListPlaceholder: View by view(R.id.no_results_found_stub)
    private val animatedSearchView: AnimatedSearchView by view(R.id.animated_search_view)
    private lateinit var menu: Menu
    /**
     * Set true only by loadMoreItems and cleared by every presenter callback, so a second page
     * request cannot start while one is pending.
     */
    private var isLoading = false
    /**
     * Copied from the last response's isLast flag; once false, isNeedToLoadMore stays false until
     * a new response says otherwise.
     */
    private var isMoreDataAvailable = true

    val itemCount: Int
        get() = adapter.itemCount

    protected abstract val childLayoutManager: RecyclerView.LayoutManager
    protected abstract val menuLayoutId: Int

    protected abstract fun initToolbar()
    protected abstract fun setTitle(title: String)

    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // Runs in onCreate, so the adapter outlives view recreation; getCategoryProducts relies on
        // this to skip reloading when it already has data. menuController must already be set in
        // onAttach.
        adapter = menuController.shopTemplate.createProductListAdapter(menuController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        // Paired with unregister in onDestroyView, so events are handled only while the view
        // exists.
        EventBus.getDefault().register(this)

        // The cast throws if the fragment was created without the category argument; subclasses
        // should build it with getCategoryArgumentsBundle.
        shopCategory = arguments?.getParcelable<ShopCategoryModel>(CATEGORY_EXTRA) as ShopCategoryModel
        presenter = ProductListPresenter(this, menuController)

        brandPlaceholderView.setText(R.string.SHOP_COMING_SOON)
        brandPlaceholderView.initLogo(menuController)
        brandPlaceholderView.showBrand()
        // The placeholder is prepared here but stays hidden until syncUiWithCurrentState picks
        // SHOW_BRAND.
        brandPlaceholderView.setVisible(false)

        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener(this)

        // getCategoryProducts attaches the adapter and layout manager before any request, so
        // results always land in a bound recycler.
        getCategoryProducts()
        initToolbar()
        initSearchView()
    }

    private fun initSearchView() {
        animatedSearchView.setOnTextChange {
            adapter.filterList(it)
            syncUiState()
        }

        // Uses the menu saved in onPrepareOptionsMenu; hides the product-list menu group while the
        // search field is open.
        animatedSearchView.setOnOpenStateChanged { isOpen ->
            menu.setGroupVisible(R.id.group_menu_product_list, !isOpen)
        }
    }

    @CallSuper
    protected fun initRecycler() {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = childLayoutManager
        // The cast requires childLayoutManager to be a LinearLayoutManager or a subclass such as
        // GridLayoutManager.
        recyclerView.addOnScrollListener(getRecyclerListener(childLayoutManager as LinearLayoutManager, this))
    }

    override fun isNeedToLoadMore(): Boolean {
        // Despite its name, this is the count of items up to the last fully visible one; with 20
        // items and index 19 fully visible, 20 equals 20, so the next page is requested.
        val firstVisibleItem = findLastCompletelyVisibleItemPosition() + 1
        val totalItemCount = adapter.itemCount
        return !isLoading && isMoreDataAvailable && firstVisibleItem == totalItemCount
    }

    override fun loadMoreItems() {
        isLoading = true
        // The adapter's last item id is passed as the paging position; the true flag separates
        // this from the first-page request in requestProducts, which passes null and false.
        presenter.requestProductsListByCategory(shopCategory.id, adapter.lastItemId, true)
    }

    protected abstract fun findLastCompletelyVisibleItemPosition(): Int

    private fun getCategoryProducts() {
        initRecycler()

        if (adapter.isEmpty) {
            requestProducts()
        }
    }

    private fun requestProducts() {
        presenter.requestProductsListByCategory(shopCategory.id, null, false)
    }

    override fun onResume() {
        super.onResume()

        setTitle(shopCategory.name)
    }

    override fun onPause() {
        super.onPause()

        Timber.d("onPause")

        // Stops any refresh spinner left running when the screen goes to the background.
        swipeRefreshView.isRefreshing = false;
        swipeRefreshView.destroyDrawingCache()
        swipeRefreshView.clearAnimation()

        hideLoading()
        activity?.hideKeyboard()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Saved for the search view's open-state listener.
        this.menu = menu
        menuController.productCartManager.updateCounter(menu, menuController)

        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(menuLayoutId, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_search -> {
                animatedSearchView.open()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun getPresenter(): BasePresenter {
        return presenter as BasePresenter
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
        // Detaches the layout manager so an instance that childLayoutManager may hand out again is
        // not still attached to the destroyed RecyclerView.
        recyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Reloads from the first page; onProductsReceived then replaces the adapter's data rather
        // than appending.
        requestProducts()
    }

    override fun onProductsReceived(products: PaginationResponse<out ProductModel>) {
        isLoading = false
        isMoreDataAvailable = !products.isLast
        // setData replaces the list, while onGetPaginationProducts uses appendData to add to it.
        adapter.setData(products.data)
        syncUiState()
    }

    override fun onGetPaginationProducts(products: PaginationResponse<out ProductModel>) {
        isLoading = false
        isMoreDataAvailable = !products.isLast
        adapter.appendData(products.data)
        syncUiState()
    }

    override fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?) {
        isLoading = false
        // Throws if the fragment is no longer attached when the error arrives.
        showErrorToast(context!!, serverErrorId, serverErrorMsg)
        syncUiState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")

        val product = event.product
        // The flag is flipped first, and its new value decides whether the add or the remove
        // request is sent.
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()

        if (product.isWished)
            presenter.requestAddToWishList(product)
        else
            presenter.requestRemoveFromWishList(product)
    }

    /**
     * As a sticky subscriber, this gets the latest sticky WishButtonClickedEvent as soon as
     * onViewCreated registers, so a change made elsewhere reaches this list; it only updates the
     * adapter and sends no request.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onWishEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishEventReceived")
        adapter.updateProduct(event.product)
    }

    override fun toggleWishListButton(product: ProductModel) {
        Timber.d("toggleWishListButton")
        // Flips the flag again and redraws every row, the same change the click handler makes.
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onShowMenuEvent(event: ShowMenuEvent) {
        // An empty query clears the filter, so the full list is shown again.
        adapter.filterList("")
        syncUiState()
    }

    protected fun getCategoryArgumentsBundle(category: ShopCategoryModel): Bundle {
        val args = Bundle()
        args.putParcelable(CATEGORY_EXTRA, category)
        return args
    }

    private fun syncUiState() {
        // While a page request is pending, the spinner and loading indicator are left alone; the
        // callback that clears isLoading runs this sync again.
        if (isLoading)
            return
        swipeRefreshView.isRefreshing = false
        hideLoading()
        syncVisibilitiesByState()
    }

    private fun syncVisibilitiesByState() {
        val uiState = calculateUiState()
        syncUiWithCurrentState(uiState)
    }

    @CallSuper
    protected open fun syncUiWithCurrentState(uiState: UiState) {
        recyclerView.setVisible(uiState == UiState.SHOW_LIST || uiState == UiState.SHOW_FILTERED_LIST)
        // The refresh layout stays visible for SHOW_BRAND, so the user can still pull to refresh
        // when nothing has loaded.
        swipeRefreshView.setVisible(uiState != UiState.SHOW_EMPTY)
        emptyListPlaceholder.setVisible(uiState == UiState.SHOW_EMPTY)
        brandPlaceholderView.setVisible(uiState == UiState.SHOW_BRAND)
    }

    private fun calculateUiState(): UiState {
        // If items are present, a filter makes it SHOW_FILTERED_LIST and no filter makes it
        // SHOW_LIST. If there are no items, no filter means nothing has loaded yet (SHOW_BRAND),
        // and a filter means the search found nothing (SHOW_EMPTY).
        if (!adapter.isEmpty && adapter.filterQueue.isNotEmpty())
            return UiState.SHOW_FILTERED_LIST
        if (!adapter.isEmpty)
            return UiState.SHOW_LIST
        if (adapter.filterQueue.isEmpty())
            return UiState.SHOW_BRAND
        return UiState.SHOW_EMPTY
    }
}

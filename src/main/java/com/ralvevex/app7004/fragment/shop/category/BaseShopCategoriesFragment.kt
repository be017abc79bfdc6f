/*
 * Shows shop categories in a swipe-to-refresh list that a ShopCategoriesPresenter fills through
 * the View contract's success and error callbacks. onCreate casts the host activity to
 * MenuActivity and keeps it as menuController. onViewCreated then reads the optional parent
 * category from the arguments and uses menuController to build the presenter, placeholder and
 * adapter. When the adapter is empty it starts the first load, and a swipe-to-refresh sends the
 * same request again. Subclasses supply the layout and menu resources, and a null parent marks the
 * root level.
 */
package com.ralvevex.app7004.fragment.shop.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.model.settings.NavigationItem
import com.ralvevex.app7004.model.shop.ShopCategoryModel
import com.ralvevex.app7004.recycler.adapter.shop.ShopCategoryAdapter
import com.ralvevex.app7004.util.initLogo
import com.ralvevex.app7004.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.view.BrandPlaceholderView
import com.ralvevex.app7004.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseShopCategoriesFragment : BaseFragment(), ShopCategoriesContract.View {

    companion object {
        val TAG: String = BaseShopCategoriesFragment::class.java.simpleName
        protected const val ROOT_CATEGORY_ID = -1
        protected const val PARENT_CATEGORY_EXTRA = "PARENT_CATEGORY_EXTRA"
    }

    /**
     * Set in onCreate by casting the host activity, so hosting this fragment in any activity other
     * than a MenuActivity throws ClassCastException.
     */
    protected lateinit var menuController: MenuController

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: BrandPlaceholderView by view(R.id.empty_placeholder)

    /**
     * Null at the root level. Its id picks which categories are requested, its presence turns on
     * the adapter's subcategory mode, and only a null value lets isDrawerEnabled return true.
     */
    protected var parentCategory: ShopCategoryModel? = null

    private lateinit var presenter: ShopCategoriesContract.Presenter
    private lateinit var recyclerAdapter: ShopCategoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        menuController = activity as MenuActivity
    }

    @get:LayoutRes
    abstract val layoutId: Int

    @get:MenuRes
    abstract val menuLayoutId: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * Last fallback for toolbarTitle. It is set to the SHOP_CATEGORIES string in onViewCreated, so
     * it stays empty until then.
     */
    internal var title: String = ""

    // Category name, then the shop's navigation title, then the default title
    protected fun toolbarTitle(): String = parentCategory?.name.takeIfNotNullNorEmpty() ?:
            menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.SHOP)
                    .let { if (it == null || it.isEmpty()) title else it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        title = getString(R.string.SHOP_CATEGORIES)

        parentCategory = arguments?.getParcelable(PARENT_CATEGORY_EXTRA)

        presenter = ShopCategoriesPresenter(this, menuController)

        // swipe refresh
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)

        placeholder.setText(R.string.SHOP_COMING_SOON)
        placeholder.initLogo(menuController)
        initRecycler()

        if (recyclerAdapter.isEmpty) {
            // Sends null at the root level, otherwise the parent category's id.
            presenter.requestShopCategories(parentCategory?.id)
        } else {
            recyclerAdapter.notifyDataSetChanged()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Refreshes the cart counter every time the menu is prepared.
        menuController.productCartManager.updateCounter(menu!!, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater!!.inflate(menuLayoutId, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun initRecycler() {
        Timber.d("initRecycler")

        placeholder.setColor(menuController.brandColor)

        val templateType =  menuController.shopTemplate
        // True only when the arguments carried a parent category.
        val isSubcategory = parentCategory != null

        recyclerAdapter = ShopCategoryAdapter(menuController, isSubcategory)

        with(recycler) {
            setHasFixedSize(true)
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(context)
            adapter = recyclerAdapter
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops a spinner that is still running when the fragment pauses, because no result
        // callback may arrive to clear it.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
    refreshLayout.clearAnimation()}

    override fun getPresenter(): BasePresenter = presenter
    /**
     * The drawer is offered only on the root list, not on subcategory screens.
     */
    override fun isDrawerEnabled() = parentCategory == null
    override fun onRefresh(){
        Timber.d("onRefresh")
        // Repeats the load for the current level, and its result arrives in
        // onShopCategoriesRequestSuccess.
        presenter.requestShopCategories(parentCategory?.id)
    }

    override fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>) {
        refreshLayout.isRefreshing = false

        // An empty result leaves the adapter as it is and shows the brand placeholder instead.
        if (shopCategories.isNotEmpty()) {
            recyclerAdapter.addAll(shopCategories)
        } else {
            placeholder.showBrand()
        }
    }

    override fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // The placeholder appears only if nothing was loaded before, so earlier items stay visible
        // while the toast reports the failure.
        if (recyclerAdapter.isEmpty) {
            placeholder.showBrand()
        }

        showErrorToast(context!!, errorId, errorMsg)
        recyclerAdapter.notifyDataSetChanged()
    }

    /**
     * Stores the parent, which may be null, under the key that onViewCreated reads back. Subclass
     * factories call this on a new instance before it is attached.
     */
    fun getArgumentsBundle(parentCategory: ShopCategoryModel? = null): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(PARENT_CATEGORY_EXTRA, parentCategory)
        return bundle
    }
}

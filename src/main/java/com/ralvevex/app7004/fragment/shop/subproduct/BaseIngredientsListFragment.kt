/*
 * Shows the sub-products of one product in a list and lets the user put that product in the cart.
 * Layout, menu and toolbar title are left to subclasses. The product arrives in the arguments
 * bundle built by getArgumentsBundle and is read in onViewCreated, which builds the
 * SubProductAdapter and then fills the free-component counter. While the fragment is started it
 * listens on the default EventBus: counter events refresh the free state, and add or navigation
 * events store the product through performAddProduct before moving on. The add-to-cart button
 * opens the template's shopping dialog.
 */
package com.ralvevex.app7004.fragment.shop.subproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app7004.model.eventbus.shop.FinishAddProductEvent
import com.ralvevex.app7004.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app7004.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app7004.model.shop.GoToCartEvent
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.model.shop.productdetails.product.availableFreeComponents
import com.ralvevex.app7004.model.shop.productdetails.product.fillPickedSubProducts
import com.ralvevex.app7004.recycler.OnUpdateListener
import com.ralvevex.app7004.recycler.adapter.shop.SubProductAdapter
import com.ralvevex.app7004.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app7004.util.preventMultipleClick
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseIngredientsListFragment : Fragment(), View.OnClickListener, OnUpdateListener, OnDrawerOptionEnabled {

    /**
     * Set in onCreate from the host activity, and used later by the view setup, the event handlers
     * and the menu code.
     */
    protected lateinit var menuController: MenuController
    /**
     * Assigned in onViewCreated from the arguments, which happens before onStart registers the
     * event handlers that use it.
     */
    private lateinit var product: ProductModel
    private lateinit var recyclerAdapter: SubProductAdapter

    private val freeCounterTv: TextView by view(R.id.free_counter_text)
    private val recycler: RecyclerView by view(R.id.sub_product_recycler)
    protected val addToCartBtn: Button by view(R.id.add_to_cart_btn)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The cast fails if the fragment is hosted by any other activity, so the host must be a
        // MenuActivity.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The cast fails at runtime when the bundle has no product, so every instance must carry
        // arguments from getArgumentsBundle.
        product = arguments?.getParcelable<ProductModel>(PRODUCT_EXTRA) as ProductModel
        // Must run before updateSubCategoryFreeCounter, which reads the lateinit recyclerAdapter.
        initRecycler()
        val appSettings = menuController.appConfigStorage.appSettings
        // Only the visibility changes here; the click listener below is still attached to the
        // hidden button.
        if (appSettings.isPricesHidden || appSettings.isShopAsCatalog) {
            addToCartBtn.setVisible(false)
        }
        addToCartBtn.setOnClickListener(this)
        updateSubCategoryFreeCounter()
    }

    override fun onStart() {
        super.onStart()
        // Handlers are registered only between onStart and onStop, so events posted while the
        // fragment is stopped are not delivered to it, and product and adapter are already set
        // when a handler runs.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initRecycler() {
        recyclerAdapter = SubProductAdapter(product, menuController)
        recycler.adapter = recyclerAdapter
        val context = recycler.context
        recycler.layoutManager = LinearLayoutManager(context)
        val decoration = createIngredientItemDecoration()
        // A subclass may return null to leave the list without item spacing.
        if (decoration != null) {
            recycler.addItemDecoration(decoration)
        }
    }

    protected open fun createIngredientItemDecoration(): RecyclerView.ItemDecoration? {
        // The default adds a fixed bottom gap read from a dimension resource and truncated to
        // whole pixels.
        val bottomSpace = resources.getDimension(R.dimen.cart_recycler_item_bottom_space).toInt()
        return SpaceAfterItemsDecoration(bottomSpace)
    }

    private fun updateSubCategoryFreeCounter() {
        Timber.d("updateSubCategoryFreeCounter")
        val freeComponentCount = product.availableFreeComponents()
        freeCounterTv.text = getFreeCounterText(freeComponentCount)
        // The counter text is hidden once no free components remain.
        freeCounterTv.setVisible(freeComponentCount > 0)
        // Sub-products are shown as free while free components are still available
        val allSubProductsFree = freeComponentCount > 0 && freeComponentCount <= product.numberOfFreeComponents
        // Example: with numberOfFreeComponents 3 and two still available the flag is true; with
        // none left it is false, and the adapter stops showing items as free.
        recyclerAdapter.updateSubProductFreeState(allSubProductsFree)
    }

    /**
     * The default places the count into a string resource, and subclasses may override the format.
     */
    protected open fun getFreeCounterText(count: Int): CharSequence = getString(R.string.SUB_PRODUCT_FREE_COUNTER, count)

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val titleString = getString(R.string.INGREDIENTS)
        // The title is set again on each resume, through the subclass's own toolbar.
        setToolbarTitle(titleString)
    }

    override fun update() {
        Timber.d("onActionButtonClicked")
        // Posting defers the refresh to the recycler's message queue, so the refresh runs after
        // the current call returns rather than during it.
        recycler.post { recyclerAdapter.notifyDataSetChanged() }
    }

    override fun onClick(v: View) {
        Timber.d("onClick")
        v.preventMultipleClick()
        // The dialog is shown on childFragmentManager, which ties it to this fragment's lifecycle.
        val shoppingDialogFragment = menuController.shopTemplate.createShoppingDialogFragment()
        shoppingDialogFragment.show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        // The product is stored in the cart before leaving. Navigation first returns to the home
        // page and then opens the shop categories.
        performAddProduct()
        with(menuController.navigationController) {
            goHomePage()
            goShopCategory()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        // Same order as the categories event, ending at the cart instead.
        performAddProduct()
        with(menuController.navigationController) {
            goHomePage()
            goMyCart()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFreeCounterEvent(event: UpdateFreeCounterEvent) {
        updateSubCategoryFreeCounter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishAddProductEvent(event: FinishAddProductEvent) {
        // Adds the product without navigating anywhere.
        performAddProduct()
    }

    private fun performAddProduct() {
        // Picked sub-products are filled into the product before it is handed to the cart manager.
        product.fillPickedSubProducts()
        menuController.productCartManager.addProduct(product)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Refreshes the cart counter in the menu each time the options menu is prepared.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    protected fun getArgumentsBundle(productModel: ProductModel): Bundle {
        // Uses the same key that onViewCreated reads back.
        return Bundle().apply { putParcelable(PRODUCT_EXTRA, productModel) }
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    @MenuRes
    protected abstract fun getMenuLayoutId(): Int

    protected abstract fun setToolbarTitle(title: String)

    /**
     * The navigation drawer is turned off on this screen.
     */
    override fun isDrawerEnabled() = false

    companion object {
        private const val PRODUCT_EXTRA = "PRODUCT_EXTRA"
    }
}

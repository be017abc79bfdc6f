/*
 * Shows the shopping cart kept by the menu controller's product cart manager as a recycler list
 * with a running total, while subclasses supply the layout, title and empty view. onCreate takes
 * the host activity as the MenuController. onViewCreated then builds the presenter, fetches the
 * cart list and wires the buttons and adapter, so the controller must be set before the view
 * exists. Changes to the list go through update(), which rechecks emptiness, recomputes the total
 * and redraws the rows. Wish toggles and component removals arrive as EventBus events while the
 * fragment is started.
 */
package com.ralvevex.app7004.fragment.shop.mycart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app7004.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.recycler.adapter.shop.cart.CartProductAdapter
import com.ralvevex.app7004.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.formatPrice
import com.ralvevex.app7004.util.toast.showErrorToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseCartFragment : BaseFragment(), CartContract.View {

    companion object {
        val TAG: String = BaseCartFragment::class.java.simpleName
    }

    private lateinit var presenter: CartContract.Presenter
    protected lateinit var menuController: MenuController
    private lateinit var cart: ArrayList<ProductModel>
    private lateinit var recyclerAdapter: CartProductAdapter

    private val recycler by view<RecyclerView>(R.id.my_cart_recycler)
    private val totalPriceView by view<TextView>(R.id.total_price)
    protected val checkout by view<Button>(R.id.checkout)
    private val continueShoppingBtn by view<Button>(R.id.continue_shopping_btn)

    protected abstract fun setTitle(title: String)

    protected abstract fun showEmptyView()

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // The cast throws if the host activity is not a MenuActivity, and onViewCreated relies on
        // menuController being set here first.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = CartPresenter(this, menuController)
        // The list is fetched once per view creation, and the total, the empty check and the wish
        // toggles all read this same list.
        cart = menuController.productCartManager.cart()
        Timber.d("onViewCreated, cart %s", cart)

        // With no item animator, notifyDataSetChanged redraws the rows without change animations.
        recycler.itemAnimator = null
        val template = menuController.shopTemplate
        template.initCartCheckoutButton(activity!!, checkout, menuController)
        template.initCartEmptyLayout(activity!!, continueShoppingBtn, menuController)
        // Both buttons navigate through the navigation controller: checkout goes to the finalize
        // screen and continue shopping goes to the shop category.
        checkout.setOnClickListener { menuController.navigationController.goFinalize() }
        continueShoppingBtn.setOnClickListener { menuController.navigationController.goShopCategory() }
        initRecycler()
        setTotalPrice()
    }

    private fun initRecycler() {
        // The same cart list goes to the adapter, and the lambda lets the adapter trigger update()
        // so the total and empty state are refreshed.
        recyclerAdapter = CartProductAdapter(cart, menuController) { update() }
        recycler.adapter = recyclerAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // Subclasses change the gap through getBottomPaddingRes. The dimension is truncated to
        // whole pixels, so 12.7px becomes 12.
        val space = recycler.resources.getDimension(getBottomPaddingRes()).toInt()
        recycler.addItemDecoration(SpaceAfterItemsDecoration(space))
    }

    @DimenRes
    protected open fun getBottomPaddingRes(): Int {
        return R.dimen.cart_recycler_item_bottom_space
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means events only reach the fragment
        // while it is started; both subscribers run on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // This is checked on every resume, so coming back to a cart that has been emptied shows
        // the empty view.
        showEmptyIfNeed()
        setTitle(getString(R.string.MY_CART))
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun showEmptyIfNeed() {
        if (cart.isEmpty()) {
            Timber.d("showEmptyIfNeed, cart is empty")
            showEmptyView()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Hides the activity's own menu group on this screen; setHasOptionsMenu(true) in onCreate
        // is what makes this callback run.
        menu!!.setGroupVisible(R.id.group_menu_activity, false)
    }

    fun update() {
        showEmptyIfNeed()
        setTotalPrice()
        recyclerAdapter.notifyDataSetChanged()
    }

    private fun setTotalPrice() {
        val size = cart.size
        val str = getString(R.string.TOTAL_PRODUCT_PRICE)
        // The format string takes three arguments: the count as text, the plural word chosen for
        // that count, and the formatted price. For 3 products totalling 45.5, it gets "3", the
        // plural form for 3, and formatPrice of 45.5 in the controller currency.
        val resultStr = String.format(str, size.toString(), resources.getQuantityString(R.plurals.ITEM, size), formatPrice(menuController.currency, calcTotalPrice()))
        totalPriceView.text = resultStr
    }

    private fun calcTotalPrice(): Double {
        var totalPrice = 0.0
        for (product in cart) {
            // Sums each product's own totalPrice for the current currency id; an empty cart gives
            // 0.0.
            totalPrice += product.totalPrice(menuController.currency.id)
        }
        return totalPrice
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // Delegates to the top-level helper of the same name; context!! throws if the fragment is
        // detached.
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    /**
     * The same product can appear in the cart more than once, so every entry with this id is
     * flipped. Matches are collected first and then toggled; if nothing matches, the list is only
     * redrawn.
     */
    override fun toggleWishListButton(productId: Int) {
        val cartProducts = ArrayList<ProductModel>()
        for (product in cart) {
            if (product.id == productId) {
                cartProducts.add(product)
            }
        }
        for (cartProduct in cartProducts) {
            cartProduct.isWished = !cartProduct.isWished
        }
        recyclerAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        // The clicked product's isWished is read before anything changes, and that value decides
        // both the new row state and the presenter request.
        val wishedProduct = event.product
        val isWished = wishedProduct.isWished

        val cartProducts = ArrayList<ProductModel>()
        for (product in cart) {
            if (product.id == wishedProduct.id) {
                cartProducts.add(product)
            }
        }
        for (cartProduct in cartProducts) {
            // Each matching entry is set to the opposite of the clicked product's state rather
            // than flipped, so entries end up consistent even if they were out of step.
            cartProduct.isWished = !isWished
        }
        recyclerAdapter.notifyDataSetChanged()

        // The state before the click decides whether the product leaves or joins the wish list
        if (isWished) {
            presenter.requestRemoveFromWishList(wishedProduct.id)
        } else {
            presenter.requestAddToWishList(wishedProduct.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartSubProductRemovedEventReceived(event: CartComponentRemovedEvent) {
        val cartManager = menuController.productCartManager
        // Both event fields are nullable and asserted non-null, so an event missing either one
        // throws before update() runs.
        cartManager.removeComponent(event.product!!, event.component!!)

        update()
    }
}

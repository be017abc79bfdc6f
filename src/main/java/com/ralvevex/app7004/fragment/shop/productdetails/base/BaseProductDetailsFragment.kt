/*
 * Shows one shop product's details screen. The flow starts in onViewCreated, which builds a
 * presenter and asks it for the product, or replays the model it already holds. The presenter
 * answers in onProductInfoReceived, which syncs the product with the cart, fills the shared views
 * through onProductReceived and sets up the add-to-cart button. Products with dimensions also
 * fetch those dimensions and finish the picker and price in onGetDimensionsSuccess. Two EventBus
 * handlers, active only between onStart and onStop, put the product in the cart and navigate away;
 * subclasses supply the layout, menu, icons, title and gallery position.
 */
package com.ralvevex.app7004.fragment.shop.productdetails.base

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.fragment.shop.productdetails.ProductChatMessageBuilder
import com.ralvevex.app7004.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app7004.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app7004.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app7004.model.shop.DimensionsModel
import com.ralvevex.app7004.model.shop.GoToCartEvent
import com.ralvevex.app7004.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app7004.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app7004.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.model.shop.productdetails.product.firstAvailableDimension
import com.ralvevex.app7004.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app7004.model.shop.productdetails.product.setupComponentFreeStatus
import com.ralvevex.app7004.model.shop.productdetails.product.simpleDescription
import com.ralvevex.app7004.model.tool.ProductCartManager
import com.ralvevex.app7004.model.tool.ShareMessageBuilder
import com.ralvevex.app7004.recycler.adapter.shop.ProposeProductAdapter
import com.ralvevex.app7004.recycler.decoration.StartEndSpacesItemDecoration
import com.ralvevex.app7004.recycler.util.initPriceProductDetails
import com.ralvevex.app7004.util.formatPrice
import com.ralvevex.app7004.util.extension.isEmptyOrNullCollection
import com.ralvevex.app7004.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app7004.util.preventMultipleClick
import com.ralvevex.app7004.util.ShareHelper
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.toast.ToastType
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.util.toast.showToast
import com.ralvevex.app7004.view.ItemPickerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclasses provide the layout, menu, wish icons, picker visibility, title and gallery-position
 * handling. This base class owns the loading order, the wish, share and chat actions, and the cart
 * flow.
 */
abstract class BaseProductDetailsFragment : BaseFragment(), BaseProductDetailsContract.View {

    companion object {
        /**
         * Passed to startActivityForResult in onPhotoClicked and checked again in
         * onActivityResult, so both must use this same value.
         */
        private const val FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE = 1

        /**
         * Argument key written by getArgumentsBundle and read in onViewCreated.
         */
        private const val PRODUCT_ID_EXTRA = "PRODUCT_ID_EXTRA"
    }

    /**
     * The picker supplies the selected dimension for the stock check, the price and the cart
     * entry. Its visibility comes from isPickerVisible, but it is hidden again for products with
     * no dimension or out of stock.
     */
    protected val itemPickerView by view<ItemPickerView>(R.id.item_picker)

     protected val addToCartBtn by view<Button>(R.id.add_to_car_button)
     protected val  discountBadgeTv by view<TextView>(R.id.discountBadgeTv)

    private val progressView by view<View>(R.id.progress_container)
    private val contentView by view<View>(R.id.content)
    private val propositionRv by view<RecyclerView>(R.id.propositions_recycler)
    private val outOfStockTv by view<TextView>(R.id.out_of_stock_tv)
    private val productTitleTv by view<TextView>(R.id.product_title)

    private val oldPriceTv by view<TextView>(R.id.old_price)
    private val productPriceTv by view<TextView>(R.id.product_price)

    private val wishFab by view<ImageView>(R.id.product_details_wish_btn)
    private val shareFab by view<View>(R.id.product_details_share_btn)

    private val propositionTitleTv by view<TextView>(R.id.our_proposition_title)

    private val chatBtn by view<View>(R.id.chat_btn)


    /**
     * Set in onProductInfoReceived. When the view is created again while the fragment survives,
     * onViewCreated reuses productModel instead of asking the presenter again.
     */
    private var isDataLoaded: Boolean = false
    /**
     * Computed in onProductReceived. initAddToCartButton and every price call read it afterwards,
     * which is why onProductInfoReceived runs onProductReceived first.
     */
    private var isPriceHidden: Boolean = false
    private lateinit var presenter: BaseProductDetailsContract.Presenter
    private lateinit var productCartManager: ProductCartManager
    /**
     * A new helper is made on each share click. The field keeps it so onPause can cancel its task
     * and permission results can be forwarded to it.
     */
    private var shareHelper: ShareHelper? = null
    /**
     * Assigned only in onProductInfoReceived. Any read before the first product arrives throws,
     * because it is lateinit.
     */
    protected lateinit var productModel: ProductModel

    /**
     * Set in onCreate by casting the host activity, so this fragment must be hosted by a
     * MenuActivity.
     */
    protected lateinit var menuController: MenuController

    /**
     * Lazy, so it is evaluated once, at its first read in onProductReceived, and cached for the
     * fragment's lifetime.
     */
    private val isCurrencyAvailable by lazy {
        menuController.currency != null
    }

    @get:LayoutRes protected abstract val layoutId: Int
    @get:MenuRes protected abstract val menuLayoutId: Int
    protected abstract val wishIcon: Drawable?
    protected abstract val wishPressedIcon: Drawable?
    protected abstract val isPickerVisible: Boolean
    protected abstract fun setTitle(title: String)
    protected abstract fun setCurrentItem(position: Int)

    /**
     * Computed from the first productModel it sees and cached after that. It must not be read
     * before productModel is assigned.
     */
    protected val isOutOfStock by lazy {
        productModel.isOutOfStock()
    }

    /**
     * Read once from the app settings. When true, the add-to-cart button stays hidden, as it does
     * in catalog mode.
     */
    private val isShopAsCatalog by lazy {
        menuController.appConfigStorage.appSettings.isShopAsCatalog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
        // invoked.
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
        productCartManager = menuController.productCartManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        // A new presenter is built each time the view is created, bound to this view and the menu
        // controller.
        presenter = BaseProductDetailsPresenter(this, menuController)
        itemPickerView.setupPickerMode(menuController.shopTemplate)

        // Falls back to 0 when the fragment has no arguments.
        val productId = arguments?.getInt(PRODUCT_ID_EXTRA) ?: 0

        initViewClickListeners()

        // The first creation requests the product. A later one rebuilds the new views from the
        // kept model through the same callback the presenter uses.
        if (!isDataLoaded) {
            presenter.requestProductInfo(productId)
        } else {
            onProductInfoReceived(productModel)
        }
    }

    private fun initViewClickListeners() {
        chatBtn.setOnClickListener {
            onChatClicked()
        }
        shareFab.setOnClickListener {
            onShareClicked()
        }
        wishFab.setOnClickListener {
            onWishListClicked()
        }
        itemPickerView.setOnClickListener {
            itemPickerView.showPicker(fragmentManager)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Refreshes the cart counter in the menu each time the menu is prepared.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(menuLayoutId, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun isDrawerEnabled(): Boolean = false

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means the @Subscribe handlers below receive
        // events only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Cancels any share task still running when the screen is paused.
        shareHelper?.attemptCancelTask()
    }

    override fun getPresenter(): BaseProductDetailsContract.Presenter = presenter

    @CallSuper
    protected open fun onProductReceived() {
        progressView.setVisible(false)
        contentView.setVisible(true)
        wishFab.setVisible(true)

        setWishButton(productModel.isWished)

        // The description view is optional in subclass layouts; a layout without it is skipped. A
        // null simple description shows the NO_DESCRIPTION text instead.
        requireView().findViewById<TextView?>(R.id.productDescription)?.run {
            text = productModel.simpleDescription() ?: context.getString(R.string.NO_DESCRIPTION)
            makeTextViewWithHyperlink()
        }

        productTitleTv.text = productModel.name
        // Prices are hidden when the settings say so or when the menu controller has no currency.
        isPriceHidden = menuController.appConfigStorage.appSettings.isPricesHidden || !isCurrencyAvailable
        initPropositions()
        showDiscountBadgeIfNeed(productModel)
        // Only products with dimensions request them, and the answer arrives in
        // onGetDimensionsSuccess.
        if (productModel.hasAnyDimension) presenter.getDimensions(productModel)
    }

    /**
     * With dimensions, the badge follows the lowest-price dimension for the current currency and
     * is hidden when none is found. Without dimensions, it follows the product's own discount
     * flag.
     */
    private fun showDiscountBadgeIfNeed(model: ProductModel) {
        when (model.hasAnyDimension) {
            true -> {
                var priceDimension = lowestPriceDimension(model, menuController.currency.id)
                if (priceDimension != null) {
                    when (priceDimension.isDiscounted) {
                        true -> showDiscountView(priceDimension.discount.toInt())
                        else -> {}
                    }
                } else {
                    discountBadgeTv.setVisible(false)
                }
            }

            false -> {
                when (model.isDiscounted) {
                    true -> showDiscountView(model.discount.toInt())
                    else -> discountBadgeTv.setVisible(false)
                }
            }
        }
    }

    private fun showDiscountView(discount: Int) {
        discountBadgeTv.setVisible(true)
        // The discount goes into the placeholder string as an Int.
        discountBadgeTv.text = discountBadgeTv.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }

    /**
     * Both lists are hidden when both are empty; the two lists are never merged. Otherwise
     * productsForSet is shown when it has items, else additionalProducts: for example, 0 set items
     * and 3 additional items shows the 3 additional ones in a horizontal list.
     */
    private fun initPropositions() {
        val productsForSet = productModel.productsForSet
        val additionalProducts = productModel.additionalProducts
        if (productsForSet.isEmpty() && additionalProducts.isEmpty()) {
            propositionRv.setVisible(false)
            propositionTitleTv.setVisible(false)
        } else {
            val adapter = ProposeProductAdapter(menuController)
            propositionRv.setHasFixedSize(true)
            propositionRv.layoutManager = LinearLayoutManager(propositionRv.context, LinearLayoutManager.HORIZONTAL, false)
            propositionRv.adapter = adapter
            val margin = (propositionRv.resources.getDimension(R.dimen.proposition_recycler_item_margin)).toInt()
            propositionRv.addItemDecoration(StartEndSpacesItemDecoration(margin))
            adapter.addAll(if (!productsForSet.isEmptyOrNullCollection()) productsForSet else additionalProducts)
        }
    }

    /**
     * Used before anything is added to the cart. If the selected dimension is out of stock, it
     * shows a toast, clears pickedDimension and returns false. Otherwise, for a product with
     * dimensions, it increments the selected dimension's quantityInCart by one and stores it as
     * pickedDimension. Each successful call adds one more, so two calls add 2.
     */
    private fun prepareProductForCart(): Boolean {
        if (isDimensionOutOfStock()) {
            showToast(context!!, R.string.OUT_OF_STOCK, ToastType.ERROR, 0)
            productModel.pickedDimension = null
            return false
        } else {
            if (productModel.hasAnyDimension) {
                val pickedDimension = itemPickerView.getSelectedDimension()
                pickedDimension.quantityInCart++
                productModel.pickedDimension = pickedDimension
            }
            return true
        }
    }

    /**
     * Only products with dimensions can fail here. A product without dimensions that is out of
     * stock never has a visible add-to-cart button.
     */
    private fun isDimensionOutOfStock(): Boolean {
        if (productModel.hasAnyDimension) {
            val dimension = itemPickerView.getSelectedDimension()
            if (dimension.isOutOfStock()) {
                return true
            }
        }
        return false
    }

    /**
     * The out-of-stock label and picker visibility are set before the button is set up.
     */
    private fun initAddToCartUi() {
        initOutOfStock()
        initAddToCartButton()
    }

    /**
     * The product-level price is used unless the product is in stock, has dimensions and every
     * picker option is chosen. Only then is pickedDimension read; if it is not set, the
     * product-level price is used.
     */
    private fun currentFormattedPrice(): String? =
        if (productModel.isOutOfStock() || !(dimensionsExists()) || !(itemPickerView.isAllOptionsSelected)) {
            formatPrice(menuController.currency, productModel)
        } else {
            formatPrice(menuController.currency, productModel.pickedDimension ?: productModel)
        }

    private fun initOutOfStock() {
        outOfStockTv.setVisible(isOutOfStock)
        itemPickerView.setVisible(isPickerVisible)
    }

    /**
     * The button is hidden when prices are hidden, the product is out of stock, or the shop works
     * as a catalog. The click listener is attached only when the button is shown.
     */
    private fun initAddToCartButton() {
        when {
            isPriceHidden || isOutOfStock || isShopAsCatalog -> addToCartBtn.setVisible(false)
            else -> {
                addToCartBtn.setVisible(true)
                addToCartBtn.setOnClickListener(onAddToCartClickListener)
            }
        }
    }

    /**
     * Nothing is added to the cart here. Products with components go through goToIngredients. The
     * others open the shopping dialog, and cart additions happen only in the two EventBus
     * handlers.
     */
    private val onAddToCartClickListener = View.OnClickListener {
        it.preventMultipleClick()

        // check pickers
        if (productModel.hasAnyDimension && !itemPickerView.isAllOptionsSelected) {
            showErrorToast(context!!, R.string.CHOOSE_CHARACTERISTIC)
            return@OnClickListener
        }
        when (productModel.hasComponents) {
            true -> goToIngredients()
            else -> showShoppingPopup()
        }
    }

    private fun dimensionsExists(): Boolean {
        return productModel.hasAnyDimension
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")
        shareHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The chat message carries the current price, or an empty string when none is available. Users
     * without an account are sent to sign in instead of the admin chat.
     */
    private fun onChatClicked() {
        val chatMessage = ProductChatMessageBuilder.build(
                context = context!!,
                product = productModel,
                currentFormattedPrice = currentFormattedPrice().orEmpty())

        menuController.navigationController.apply {
            when {
                menuController.accountManager.isAccountExist -> goAdminChatRoom(chatMessage)
                else -> goLoginSignIn()
            }
        }
    }

    private fun onShareClicked() {
        Timber.d("onShareClicked")
        shareFab.preventMultipleClick()
        val shareMessage = ShareMessageBuilder.createShareProductMessage(
                context = context!!,
                shareConfig = menuController.appConfigStorage.appSettings.shareConfig,
                product = productModel, price = currentFormattedPrice())
        val appBrand = menuController.appConfigStorage.appBrand
        // Replaces any earlier helper, so onPause and permission results reach only the latest
        // share.
        shareHelper = ShareHelper(this, shareMessage, null, null, appBrand)
        shareHelper?.share()
    }

    private fun onWishListClicked() {
        Timber.d("onWishListClicked")
        wishFab.preventMultipleClick()
        // The state is read before toggling, so a product that was wished is removed and one that
        // wasn't is added. The icon flips at once, before the presenter answers.
        val isWished = productModel.isWished
        toggleWishListButton()
        val id = productModel.id
        when (isWished) {
            true -> presenter.requestRemoveFromWishList(id)
            false -> presenter.requestAddToWishList(id)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Flips the flag and the icon together, then posts a sticky event with the model. EventBus
     * keeps the last sticky event of this type for later subscribers.
     */
    override fun toggleWishListButton() {
        Timber.d("toggleWishListButton")
        productModel.isWished = !productModel.isWished
        setWishButton(productModel.isWished)
        EventBus.getDefault().postSticky(WishButtonClickedEvent(productModel))
    }

    /**
     * Final, so subclasses cannot change this order. The product is synced with the cart before it
     * is stored. onProductReceived must run before initAddToCartUi because it sets isPriceHidden.
     * Products without dimensions, or out of stock, get their price drawn here; the rest wait for
     * onGetDimensionsSuccess.
     */
    final override fun onProductInfoReceived(product: ProductModel) {
        isDataLoaded = true
        productCartManager.synchronizeProductWithCart(product)
        productModel = product
        productModel.setupComponentFreeStatus()
        shareFab.setVisible(true)
        onProductReceived()
        initAddToCartUi()
        setTitle(product.name)

        if (!productModel.hasAnyDimension || product.isOutOfStock()) {
            itemPickerView.setVisible(false)
            initPriceProductDetails(isPriceHidden, productModel, menuController, productPriceTv, oldPriceTv)
        }
    }

    /**
     * Does nothing for out-of-stock products, whose price was already drawn. Otherwise it
     * initialises the picker, passing this fragment. It then makes the first available dimension
     * the default, limits the picker to that dimension's options, stores it as pickedDimension and
     * draws its price. With no available dimension, the default and pickedDimension are null.
     */
    override fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>) {
        Timber.d("onGetDimensionsSuccess")
        if (!isOutOfStock) {
            val defaultDimension = productModel.firstAvailableDimension()
            itemPickerView.initPicker(productModel, dimensionsModels, this)
            itemPickerView.updateAvailableValue(defaultDimension?.options)
            productModel.pickedDimension = defaultDimension
            initPriceProductDetails(isPriceHidden, productModel, menuController, defaultDimension, productPriceTv, oldPriceTv)
        }
    }

    private fun setWishButton(isWished: Boolean) {
        wishFab.setImageDrawable(if (isWished) wishPressedIcon else wishIcon)
    }

    /**
     * Opens the gallery at the tapped position, using options built from the tapped image. The
     * returned position comes back through onActivityResult.
     */
    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        Timber.d("onPhotoClicked, position $position")
        menuController.shopTemplate.apply {
            startActivityForResult(createFullscreenImageGalleryIntent(context!!, productModel.files, position), FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE,
                    BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
        }
    }

    /**
     * Only an OK result for the gallery request is handled. The subclass moves to the
     * POSITION_EXTRA value, or 0 when it is missing. Data is required to be non-null here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK ->
                setCurrentItem(data!!.getIntExtra("POSITION_EXTRA", 0))
        }
    }

    /**
     * Redraws the price and old price for the given dimension; a null dimension is passed on
     * unchanged.
     */
    override fun updatePrice(dimension: Dimension?) {
        initPriceProductDetails(isPriceHidden, productModel, menuController, dimension, productPriceTv, oldPriceTv)
    }


    /**
     * If prepareProductForCart succeeds, the product is added to the cart and the screen goes
     * home, then to the shop categories. On failure the toast has already been shown and the
     * screen stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        when (prepareProductForCart()) {
            true -> {
                productCartManager.addProduct(productModel)
                menuController.navigationController.apply {
                    goHomePage()
                    goShopCategory()
                }
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        when (prepareProductForCart()) {
            true -> {
                productCartManager.addProduct(productModel)
                menuController.navigationController.apply {
                    goHomePage()
                    goMyCart()
                }
            }
            else -> {}
        }
    }

    private fun showShoppingPopup() {
        // Shown in the child fragment manager under the dialog's TAG.
        menuController.shopTemplate.createShoppingDialogFragment().show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    /**
     * Prepares the picked dimension the same way as the event handlers but adds nothing to the
     * cart itself. It navigates to the sub-products screen only when preparation succeeds.
     */
    protected fun goToIngredients() {
        Timber.d("mOnAddToCartListener onClick")
        when (prepareProductForCart()) {
            true -> menuController.navigationController.goSubProducts(productModel)
            else -> {}
        }

    }

    /**
     * Subclasses use this to build their arguments; it writes the same key that onViewCreated
     * reads.
     */
    protected fun getArgumentsBundle(productId: Int): Bundle {
        return Bundle().apply {
            putInt(PRODUCT_ID_EXTRA, productId)
        }
    }
}

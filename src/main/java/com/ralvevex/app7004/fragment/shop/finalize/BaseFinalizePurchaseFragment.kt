/*
 * Runs the checkout screen: it fills the customer form from the saved account, lets the user pick
 * pick-up or home delivery with a provider and cash or card payment, and recomputes subtotal,
 * shipping, discount and total after each change. Confirming runs the validators, builds a
 * PurchaseRequestBuilder from the cart and form, checks the shop schedule and the card provider,
 * then sends the request through FinalizePurchasePresenter. Results come back through the
 * FinalizePurchaseContract.View callbacks and EventBus events. Feedback popups may run before
 * checkout and between a successful purchase and the final payment or completion step. Subclasses
 * supply the layout and the styling of buttons and the progress button.
 */
package com.ralvevex.app7004.fragment.shop.finalize

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.activity.menu.PaymentCompletionHelper
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.component.AccountManager
import com.ralvevex.app7004.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app7004.fragment.shop.finalize.deliveryprovider.DeliveryProviderDialogFragment
import com.ralvevex.app7004.model.account.AccountAddress
import com.ralvevex.app7004.model.eventbus.login.LogInEvent
import com.ralvevex.app7004.model.eventbus.shop.DismissDialogEvent
import com.ralvevex.app7004.model.eventbus.shop.FinalizePurchaseEvent
import com.ralvevex.app7004.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app7004.model.feedback.feedbackmodel.FeedbackShowPlace
import com.ralvevex.app7004.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app7004.model.settings.AppSettings
import com.ralvevex.app7004.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app7004.model.settings.deliveryprovider.minPriceForFreeShipping
import com.ralvevex.app7004.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app7004.model.shop.coupon.CouponModel
import com.ralvevex.app7004.model.shop.coupon.CouponType
import com.ralvevex.app7004.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.model.shop.purchase.PurchaseRequestBuilder
import com.ralvevex.app7004.model.shop.purchase.PurchaseResponse
import com.ralvevex.app7004.model.shop.purchase.purchasedelivery.DeliveryInfo
import com.ralvevex.app7004.model.shop.purchase.purchasedelivery.DeliveryType
import com.ralvevex.app7004.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app7004.model.shop.purchase.purchaserequestmodel.PurchasePaymentType
import com.ralvevex.app7004.model.tool.isOpenNow
import com.ralvevex.app7004.recycler.adapter.payment.ShopPaymentTypeAdapter
import com.ralvevex.app7004.recycler.adapter.shop.DiscountedProductRecyclerAdapter
import com.ralvevex.app7004.util.PendingUIExecutor
import com.ralvevex.app7004.util.formatDiscountedPrice
import com.ralvevex.app7004.util.formatPrice
import com.ralvevex.app7004.util.getCountryName
import com.ralvevex.app7004.util.getUserCountry
import com.ralvevex.app7004.util.setTermsAndPrivacySpannable
import com.ralvevex.app7004.util.showFeedbackPopup
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.optionalView
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.trimmedText
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.android.activity
import com.ralvevex.app7004.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7004.util.toast.ToastType
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.util.toast.showToast
import com.ralvevex.app7004.util.validation.CellPhoneValidator
import com.ralvevex.app7004.util.validation.EmailValidator
import com.ralvevex.app7004.util.validation.EmptyEditTextValidator
import com.ralvevex.app7004.util.validation.NotSelectedCheckboxValidator
import com.ralvevex.app7004.util.validation.ValidationHelper
import com.ralvevex.app7004.view.coupon.BaseCouponView
import com.ralvevex.app7004.view.deliveryaddress.BaseDeliveryAddressContainer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Shared fields such as deliveryType, selectedDeliveryProvider, shippingPrice and valueDiscount
 * are changed by click handlers and presenter callbacks, and initPrice reads them back each time,
 * so each change must be followed by a price refresh.
 */
abstract class BaseFinalizePurchaseFragment : BaseFragment(), FinalizePurchaseContract.View {

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val rootLayout by view<LinearLayout>(R.id.root_view_container)
    protected val logInBtn: Button by view(R.id.log_in_btn)
    protected val dividerAfterLogInBtn: View? by optionalView(R.id.dividerAfterLogInBtn)
    protected val phoneTv: TextView by view(R.id.phoneLabelTv)
    protected val phoneTil: TextInputLayout by view(R.id.phone_input_layout)
    protected val phone: TextView by view(R.id.phoneLabelTv)
    protected val phoneEt: TextInputEditText by view(R.id.phone_et)
    protected val firstNameTv: TextView by view(R.id.firstNameLabelTv)
    protected val firstNameTil: TextInputLayout by view(R.id.first_name_input_layout)
    protected val firstNameEt: TextInputEditText by view(R.id.first_name_et)
    protected val lastNameTv: TextView by view(R.id.lastNameLabelTv)
    protected val lastNameTil: TextInputLayout by view(R.id.last_name_input_layout)
    protected val lastNameEt: TextInputEditText by view(R.id.last_name_et)
    protected val emailTv: TextView by view(R.id.emailLabelTv)
    protected val emailTil: TextInputLayout by view(R.id.email_input_layout)
    protected val emailEt: TextInputEditText by view(R.id.email_et)
    private val deliveryMethodContainer by view<View>(R.id.delivery_method_container)
    private val pickFromStoreBtn: Button by view(R.id.pick_from_store_btn)
    private val deliverToHomeBtn: Button by view(R.id.deliver_to_home_btn)
    private val payCashBtn: Button by view(R.id.pay_cash_btn)
    private val payCardBtn: Button by view(R.id.pay_card_btn)
    protected val rvPaymentTypes: RecyclerView by view(R.id.rv_payment_types)
    private val paymentTypeContainer by view<View>(R.id.payment_type_container)
    private val commentEt: EditText by view(R.id.comment_et)
    private val subTotalPriceTv: TextView by view(R.id.subtotal_price_tv)
    private val deliveryTitleTv: TextView by view(R.id.delivery_title)
    private val deliveryPriceTv: TextView by view(R.id.deliveryPriceTv)
    private val discountTitleTv: TextView by view(R.id.discount_title_tv)
    private val discountPriceTv: TextView by view(R.id.discount_price_tv)
    private val discountedProductsRv: RecyclerView by view(R.id.discounted_product_list_recycler)
    private val totalPriceTv: TextView by view(R.id.total_price_tv)
    protected val couponView: BaseCouponView by view(R.id.coupon_view)
    protected val deliveryAddressContainer: BaseDeliveryAddressContainer by view(R.id.delivery_address_container)
    protected val createAccountCb: AppCompatCheckBox by view(R.id.create_account)
    protected val tvWithErrorMsg: TextView by view(R.id.tv_with_error_msg)
    protected val agreeWithTermsCb: AppCompatCheckBox by view(R.id.agree_with_terms_cb)
    protected val agreeWithTermsTv: TextView by view(R.id.agree_with_terms_tv)
    protected val confirmPurchaseBtn: View by view(R.id.add_payment_info_btn)

    /**
     * Purchase error and finish steps go through runPending on this executor instead of running at
     * once, so they may happen after the progress state set by setProgressStart or
     * setProgressSuccess.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)
    /**
     * Set only in onRequestMakePurchaseSuccess and read by finishPurchase, so finishPurchase must
     * not run before a successful purchase response.
     */
    private lateinit var response: PurchaseResponse

    /**
     * Starts as NOT_SELECTED until initPaymentMethods picks a default; the cash and card buttons
     * change it later.
     */
    private var paymentType: PurchasePaymentType = PurchasePaymentType.NOT_SELECTED
    /**
     * -1 means no card provider is chosen; confirmPurchase refuses a CREDIT_CARD purchase while it
     * is below zero.
     */
    private var paymentProvider = -1
    private var deliveryType: DeliveryType = DeliveryType.NOT_SELECTED

    /**
     * Built in onAddPaymentInfoClicked and finished in requestMakePurchase, so a
     * FinalizePurchaseEvent that arrives before the first valid confirm would hit an uninitialized
     * builder.
     */
    private lateinit var purchaseRequestBuilder: PurchaseRequestBuilder
    private lateinit var cart: List<ProductModel>

    private lateinit var presenter: FinalizePurchasePresenter
    private lateinit var appSettings: AppSettings
    protected lateinit var menuController: MenuController
    private lateinit var accountManager: AccountManager

    protected var isAccountExist: Boolean = false

    /**
     * Copied from the MenuController in onCreate; subclasses may read it for styling.
     */
    protected var brandColor = -1
    /**
     * Shipping price, free-shipping threshold and whether that threshold applies all come from the
     * selected provider in initShippingPrice, in the current currency.
     */
    private var shippingPrice = 0.0
    private var minPriceForFreeShipping = 0.0
    /**
     * Total coupon discount from the presenter; 0.0 hides the discount row in initPrice.
     */
    private var valueDiscount = 0.0
    private var isMinimumPriceEnabled = false
    protected lateinit var providers: List<DeliveryProvider>
    /**
     * Null while picking up from the store; initPurchaseDelivery dereferences it with !!, so home
     * delivery needs a provider set here.
     */
    private var selectedDeliveryProvider: DeliveryProvider? = null
    private lateinit var deliveryProviderDialogFragment: DeliveryProviderDialogFragment
    /**
     * Called by the provider dialog: it stores the chosen provider, recomputes shipping and
     * totals, then closes the dialog.
     */
    val onDeliveryChangedListener: (DeliveryProvider) -> Unit = {
        selectedDeliveryProvider = it
        initShippingPrice()
        hideDeliveryOptionDialog()
    }
    /**
     * Shows the provider dialog only when it is not already added, so repeated taps or calls from
     * initDeliveryMethods do not show it twice.
     */
    private val onDeliveryClickListener: () -> Unit = onDeliveryClicked@ {
        if (!deliveryProviderDialogFragment.isAdded) {
            deliveryProviderDialogFragment.show(childFragmentManager, DeliveryProviderDialogFragment.TAG)
        }
    }

    /**
     * Both are created in initValidators, which runs last in onViewCreated; areAllFieldsValid
     * depends on them.
     */
    private lateinit var userInfoValidator: ValidationHelper
    protected lateinit var agreeTermsValidator: NotSelectedCheckboxValidator

    private lateinit var logInDialogFragment: BaseLoginDialogFragment

    /**
     * Filled by onRequestFeedbackQuestionsSuccess; stays null when feedback is not requested or
     * none is active for that place.
     */
    private var beforeFeedbackQuestions: FeedbackModel? = null
    private var afterFeedbackQuestions: FeedbackModel? = null

    /**
     * Any type other than DELIVERY, including NOT_SELECTED, counts as not delivering for prices,
     * validation and the address container.
     */
    protected fun isDeliverySelected() = deliveryType == DeliveryType.DELIVERY

    /**
     * Subclass hooks: the three progress calls mark the start, success and failure of the purchase
     * request, and select/unSelect style the paired choice buttons.
     */
    protected abstract fun setProgressError()
    protected abstract fun setProgressSuccess()
    protected abstract fun setProgressStart()
    protected abstract fun initButtonsBackground()
    protected abstract fun selectButton(button: Button)
    protected abstract fun unSelectButton(button: Button)

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun setMandatoryFields()
    protected abstract val termsAndPrivacyTextColor: Int

    /**
     * Casts the host activity to MenuActivity, so this fragment works only inside that activity;
     * settings, account manager and brand color are cached here before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager
        brandColor = menuController.brandColor
        isAccountExist = accountManager.isAccountExist()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * The cart is read from arguments before the presenter is made and before initViews, because
     * the price and coupon code need it; with no arguments the cart is empty and prices are 0.
     */
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        toolbar.title = getString(R.string.CHECK_OUT)
        cart = arguments?.getParcelableArrayList(CART_EXTRA) ?: arrayListOf()
        presenter = FinalizePurchasePresenter(this, menuController)
        // Feedback questions are fetched only for a signed-in account when the settings enable
        // purchase feedback.
        if (isAccountExist && appSettings.hasPurchaseFeedback) {
            presenter.requestFeedbackQuestions(FeedbackTarget.PURCHASE)
        }

        providers = menuController.appConfigStorage.deliveryProviders
        // A provider dialog that the system restored with this screen is the one kept, so that its
        // choice closes it.
        deliveryProviderDialogFragment = childFragmentManager.findFragmentByTag(DeliveryProviderDialogFragment.TAG) as? DeliveryProviderDialogFragment
            ?: DeliveryProviderDialogFragment.newInstance(
            ArrayList(providers),
            onDeliveryChangedListener
        )
        // The login dialog is created fresh on every onViewCreated and shown by onLoginClicked.
        logInDialogFragment = menuController.shopTemplate.createLoginDialogFragment()
        // Views are set up before listeners and validators so that the default delivery and
        // payment choices are already applied when the user can first interact.
        initViews()
        initOnClickListeners()
        initValidators()
    }

    private fun initViews() {
        initProfileData()
        initViewsVisibility()
        initButtonsBackground()
        initDeliveryOptionsView()
        setMandatoryFields()
        initPaymentMethods()
        initPaymentProviderRecycler()
        // Uses fragmentManager!!, so this requires the fragment to be attached.
        agreeWithTermsTv.setTermsAndPrivacySpannable(
            fragmentManager!!,
            termsAndPrivacyTextColor
        )
        // Needs the root container to declare a LayoutTransition in the layout, since
        // layoutTransition is used without a null check; CHANGING makes the container animate its
        // own size changes as children shrink or appear.
        rootLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    /**
     * Guests see the login button, its optional divider and the create-account checkbox; signed-in
     * users see none of them.
     */
    private fun initViewsVisibility() {
        logInBtn.setVisible(!isAccountExist)
        dividerAfterLogInBtn?.setVisible(!isAccountExist)
        createAccountCb.setVisible(!isAccountExist)
    }

    /**
     * Pick-up takes priority as the default. Delivery is offered only when the settings allow it
     * and at least one provider exists. If neither is possible, the whole method container is
     * hidden and the type stays NOT_SELECTED.
     */
    private fun initDeliveryOptionsView() {
        val isDeliveryEnabled = appSettings.isDeliveryPaymentAvailable && providers.isNotEmpty()
        deliveryType = when {
            isPickFromStoreAvailable -> DeliveryType.PICK_FROM_STORE
            isDeliveryEnabled -> DeliveryType.DELIVERY
            else -> DeliveryType.NOT_SELECTED
        }
        deliveryMethodContainer.setVisible(isPickFromStoreAvailable || isDeliveryEnabled)
        animateDeliveryAddressVisibility()
        deliverToHomeBtn.setVisible(isDeliveryEnabled)
        pickFromStoreBtn.setVisible(isPickFromStoreAvailable)
        if (isDeliveryEnabled) {
            if (deliveryType == DeliveryType.NOT_SELECTED) {
                animateDeliveryAddressVisibility()
            }
            initDeliveryAddressContainer()
        }
        initDeliveryMethods()
    }

    /**
     * Showing makes the view visible before it grows; hiding shrinks it first and hides it only at
     * the end, so the collapse is seen and the view stops taking space afterwards.
     */
    private fun animateDeliveryAddressVisibility() {
        // The end action may run after the view is destroyed (the screen is left at once), so it
        // holds the container itself rather than looking it up again.
        val container = deliveryAddressContainer
        if (isDeliverySelected()) {
            container.animate()
                .withStartAction { container.setVisible(true) }
                .scaleX(1f)
                .scaleY(1f)
                .start()
        } else {
            container.animate()
                .scaleX(0f)
                .scaleY(0f)
                .withEndAction { container.setVisible(false) }
                .start()
        }
    }

    /**
     * Choosing delivery always resets the provider to the first one and opens the provider dialog,
     * so the user confirms a provider each time home delivery is chosen; the price is then
     * recomputed for the new state.
     */
    private fun initDeliveryMethods() {
        updateDeliveryType()
        if (isDeliverySelected()) {
            selectedDeliveryProvider = providers.firstOrNull()
            onDeliveryClickListener.invoke()
        }
        initShippingPrice()
    }

    /**
     * Subclasses that override this must call super, because this sets paymentProvider to the
     * first provider's type value; with no providers it stays -1.
     */
    @CallSuper
    protected open fun initPaymentProviderRecycler() {
        rvPaymentTypes.setHasFixedSize(true)
        rvPaymentTypes.layoutManager = LinearLayoutManager(rvPaymentTypes.activity)
        // The adapter reports the tapped provider id, which replaces paymentProvider.
        val shopPaymentTypeAdapter = ShopPaymentTypeAdapter(menuController) { selectedPaymentProviderId ->
            paymentProvider = selectedPaymentProviderId
        }
        appSettings.paymentProviders?.takeIfNotNullNorEmpty()?.let {
            shopPaymentTypeAdapter.addAll(it)
            paymentProvider = it.first().type.value()
        }
        rvPaymentTypes.adapter = shopPaymentTypeAdapter
    }

    private fun initOnClickListeners() {
        logInBtn.setOnClickListener { onLoginClicked() }
        payCashBtn.setOnClickListener { onPayCashClicked() }
        payCardBtn.setOnClickListener { onPayCardClicked() }
        deliverToHomeBtn.setOnClickListener { onDeliveryHomeClicked() }
        pickFromStoreBtn.setOnClickListener { onPickFromStoreClicked() }
        confirmPurchaseBtn.setOnClickListener { onAddPaymentInfoClicked() }
        couponView.setOnButtonsClickListener(this)
        deliveryAddressContainer.setOnDeliveryClickListener(onDeliveryClickListener)
    }

    /**
     * restoreAccount() is dereferenced with !! here, relying on isAccountExist() meaning a stored
     * account can be restored.
     */
    private fun initProfileData() {
        if (accountManager.isAccountExist()) {
            val account = accountManager.restoreAccount()!!
            firstNameEt.setText(account.firstName)
            lastNameEt.setText(account.lastName)
            emailEt.setText(account.email)
            phoneEt.setText(account.phoneNumber)
        }
    }

    /**
     * Cash wins when both are enabled: it is set first, and card becomes the default only while
     * the type is still NOT_SELECTED. The card provider list is shown only when card is the
     * default.
     */
    private fun initPaymentMethods() {
        if (appSettings.isCashPaymentAvailable) {
            payCashBtn.setVisible(true)
            paymentType = PurchasePaymentType.CASH
            hideCardPayments()
        }
        if (appSettings.isCreditCardPaymentAvailable) {
            payCardBtn.setVisible(true)
            if (paymentType == PurchasePaymentType.NOT_SELECTED) {
                paymentType = PurchasePaymentType.CREDIT_CARD
                showCardPayments()
            }
        }
        updatePaymentType()
    }

    /**
     * Values are read from the provider only when delivery is selected; with no provider, shipping
     * drops to 0.0. For example, choosing a provider with price 5 sets shippingPrice to 5 before
     * initPrice runs.
     */
    private fun initShippingPrice() {
        val provider = selectedDeliveryProvider
        if (provider != null) {
            if (isDeliverySelected()) {
                val id = menuController.currency.id
                isMinimumPriceEnabled = provider.isMinimumPriceEnabled
                minPriceForFreeShipping = provider.minPriceForFreeShipping(id)
                shippingPrice = provider.shippingPrice(id)
                deliveryAddressContainer.delivery = provider.name
            }
        } else {
            shippingPrice = 0.0
        }
        initPrice(shippingPrice)
    }

    /**
     * A signed-in user gets the saved address, if any. A guest gets only a country name derived
     * from the device, which uses context!! and so needs the fragment attached.
     */
    private fun initDeliveryAddressContainer() {
        if (isAccountExist) {
            val accountAddress = accountManager.restoreAccount()?.accountAddress
            accountAddress?.let {
                deliveryAddressContainer.address = it.address
                deliveryAddressContainer.city = it.city
                deliveryAddressContainer.country = getCountryName(it.country)
                deliveryAddressContainer.zipCode = it.zipCode
            }
        } else {
            deliveryAddressContainer.country = getCountryName(context!!.getUserCountry())
        }
    }

    /**
     * Example: cart 40, shipping 5, threshold 50 enabled gives delivery 5 and total 45; a discount
     * of 3 shows total 42. A cart of 60 gives delivery 0 and total 60 before discount. The
     * subtotal row always shows the cart sum without shipping or discount.
     */
    private fun initPrice(shippingPrice: Double) {
        val totalPrice = calcTotalPrice()
        val currency = menuController.currency
        subTotalPriceTv.text = formatPrice(currency, totalPrice)

        // Shipping is free once the provider's minimum order price is reached
        var deliveryPrice = shippingPrice
        if (isMinimumPriceEnabled && totalPrice >= minPriceForFreeShipping) {
            deliveryPrice = 0.0
        }

        // The delivery row is hidden when not delivering, but its price text is still written.
        deliveryTitleTv.setVisible(isDeliverySelected())
        deliveryPriceTv.setVisible(isDeliverySelected())
        deliveryPriceTv.text = formatPrice(currency, deliveryPrice)

        val priceWithoutDiscount = totalPrice + deliveryPrice
        val priceWithoutDiscountWithCurrency = formatPrice(currency, priceWithoutDiscount)
        if (valueDiscount != 0.0) {
            discountTitleTv.setVisible(true)
            discountPriceTv.setVisible(true)
            discountPriceTv.text = formatDiscountedPrice(currency, valueDiscount)
            val priceWithDiscount = priceWithoutDiscount - valueDiscount
            totalPriceTv.text = formatPrice(currency, priceWithDiscount)
        } else {
            discountTitleTv.setVisible(false)
            discountPriceTv.setVisible(false)
            totalPriceTv.text = priceWithoutDiscountWithCurrency
        }
    }

    /**
     * Sums each product's total in the current currency id; an empty cart gives 0.0.
     */
    private fun calcTotalPrice() = cart.sumByDouble { it.totalPrice(menuController.currency.id) }

    /**
     * The EventBus subscription lasts only while resumed, so the finalize, dismiss and login
     * events are handled only while the screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        EventBus.getDefault().unregister(this)
        activity?.hideKeyboard()
    }

    override fun getPresenter() = presenter
    override fun isDrawerEnabled() = false

    /**
     * Guarded by isAdded so a second tap does not show the login dialog again.
     */
    private fun onLoginClicked() {
        if (!logInDialogFragment.isAdded) {
            logInDialogFragment.show(childFragmentManager, BaseLoginDialogFragment.TAG)
        }
    }

    private fun onPayCashClicked() {
        paymentType = PurchasePaymentType.CASH
        updatePaymentType()
        hideCardPayments()
    }

    private fun onPayCardClicked() {
        paymentType = PurchasePaymentType.CREDIT_CARD
        updatePaymentType()
        showCardPayments()
    }

    private fun showCardPayments() {
        paymentTypeContainer.setVisible(true)
        paymentTypeContainer.animate()
            .scaleX(1f)
            .scaleY(1f)
            .start()
    }

    private fun hideCardPayments() {
        val container = paymentTypeContainer
        container.animate()
            .scaleX(0f)
            .scaleY(0f)
            .withEndAction { container.setVisible(false) }
            .start()
    }

    /**
     * initDeliveryMethods runs before the animation so the type is already DELIVERY when the
     * address container is shown.
     */
    private fun onDeliveryHomeClicked() {
        deliveryType = DeliveryType.DELIVERY
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * The provider is cleared before the price refresh, so initShippingPrice drops shipping to
     * 0.0.
     */
    private fun onPickFromStoreClicked() {
        deliveryType = DeliveryType.PICK_FROM_STORE
        selectedDeliveryProvider = null
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * Nothing is sent unless every validator passes. A delivery type other than DELIVERY is sent
     * as PICK_FROM_STORE, and the address and provider id are attached only when delivering.
     */
    private fun onAddPaymentInfoClicked() {
        Timber.d("onAddPaymentInfoClicked")
        animateDeliveryAddressVisibility()
        if (areAllFieldsValid) {
            val purchaseDelivery = PurchaseDelivery()
            purchaseDelivery.deliveryType = if (isDeliverySelected()) DeliveryType.DELIVERY else DeliveryType.PICK_FROM_STORE
            if (isDeliverySelected() && deliveryAddressContainer.areInputsValid()) {
                initPurchaseDelivery(purchaseDelivery)
            }
            initDeliveryInfo(purchaseDelivery)
            activity?.hideKeyboard()
            // Payment type and provider are added later in requestMakePurchase, so card or
            // provider changes made after this point still reach the request.
            purchaseRequestBuilder = PurchaseRequestBuilder().setProducts(cart)
                .setDelivery(purchaseDelivery)
                .setComment(commentEt.text.toString())
                .setCouponCode(couponView.couponCode)
                .setCreateAsNewClient(createAccountCb.isChecked)
            confirmPurchase()
        }
    }

    /**
     * The address is copied from the container's current fields. The provider id uses !!, so
     * delivery must have a selected provider.
     */
    private fun initPurchaseDelivery(purchaseDelivery: PurchaseDelivery) {
        val accountAddress = AccountAddress()
        accountAddress.country = deliveryAddressContainer.country
        accountAddress.city = deliveryAddressContainer.city
        accountAddress.address = deliveryAddressContainer.address
        accountAddress.zipCode = deliveryAddressContainer.zipCode
        purchaseDelivery.address = accountAddress
        purchaseDelivery.shipmentProviderId = selectedDeliveryProvider!!.id
    }

    private fun initDeliveryInfo(purchaseDelivery: PurchaseDelivery) {
        purchaseDelivery.deliveryInfo = DeliveryInfo(
            firstNameEt.trimmedText(),
            lastNameEt.trimmedText(),
            phoneEt.trimmedText(),
            emailEt.trimmedText()
        )
    }

    /**
     * When the shop is not always open, a missing schedule counts as closed and blocks the
     * purchase with an info toast. A card purchase without a chosen provider is stopped with an
     * error toast before any request is made.
     */
    private fun confirmPurchase() {
        Timber.d("onConfirmPurchaseClicked")
        if (!appSettings.isShopAvailableAllTime) {
            val isStoreOpen = menuController.appConfigStorage.shopSchedule?.let {
                val timeOffset = menuController.appConfigStorage.timeOffset
                it.isOpenNow(timeOffset)
            } ?: false
            if (!isStoreOpen) {
                context!!.showToast(R.string.SHOP_IS_NOT_WORKING_BECAUSE_TIME, ToastType.INFO)
                return
            }
        }
        if (paymentType == PurchasePaymentType.CREDIT_CARD && paymentProvider < 0) {
            context!!.showErrorToast(R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
            return
        }
        activity?.hideKeyboard()
        requestMakePurchase()
    }

    /**
     * Shared by the confirm flow and FinalizePurchaseEvent; it completes the builder kept from the
     * last valid confirm and sends it to the presenter.
     */
    private fun requestMakePurchase() {
        setProgressStart()
        purchaseRequestBuilder.setPaymentType(paymentType.type)
        purchaseRequestBuilder.setPaymentProvider(paymentProvider)
        presenter.requestMakePurchase(purchaseRequestBuilder.build())
    }

    /**
     * Hides the host activity's menu group while checkout is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu?.setGroupVisible(R.id.group_menu_activity, false)
    }

    /**
     * Only active questions count. If several share a show place, the last one in the list is
     * kept. The BEFORE set is shown at once, and the AFTER set waits for a successful purchase.
     */
    override fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>) {
        feedbackResponse.filter(FeedbackModel::isActive)
            .forEach {
                when (it.typeOfShow) {
                    FeedbackShowPlace.AFTER -> afterFeedbackQuestions = it
                    FeedbackShowPlace.BEFORE -> beforeFeedbackQuestions = it
                    else -> Unit
                }
            }
        showFeedbackPopup(childFragmentManager, beforeFeedbackQuestions)
    }

    override fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onRequestCouponDiscountSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
        setupCoupon(couponModel)
    }

    /**
     * A free-shipping coupon only zeroes shippingPrice and refreshes the totals. Any other coupon
     * asks the presenter for discounted products, and the discount arrives in
     * onGetDiscountedProductsSuccess.
     */
    private fun setupCoupon(couponModel: CouponModel) {
        if (couponModel.type == CouponType.FREE_SHIPPING) {
            shippingPrice = 0.0
            initPrice(shippingPrice)
            return
        }

        presenter.getDiscountedProducts(cart, couponModel)
    }

    /**
     * The discount is stored before initPrice runs so the total already subtracts it.
     */
    override fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double) {
        valueDiscount = totalDiscount
        couponView.onCouponVerifySuccess()
        initPrice(shippingPrice)
        initDiscountedProductRecycler(productModels)
    }

    /**
     * A new adapter replaces the list on each successful coupon, so only the latest coupon's
     * products are shown.
     */
    private fun initDiscountedProductRecycler(productModels: List<DiscountedProductModel>) {
        val adapter = DiscountedProductRecyclerAdapter(menuController)
        val context = discountedProductsRv.context
        discountedProductsRv.layoutManager = LinearLayoutManager(context)
        discountedProductsRv.adapter = adapter
        adapter.addAll(productModels)
    }

    override fun onRequestCouponDiscountError(@StringRes errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    /**
     * With AFTER feedback questions, finishing waits until their dialog is dismissed
     * (onDismissDialogEvent); otherwise it finishes right away.
     */
    override fun onRequestMakePurchaseSuccess(response: PurchaseResponse) {
        Timber.d("onRequestMakePurchaseSuccess")
        this.response = response
        setProgressSuccess()
        val feedbackQuestions = afterFeedbackQuestions
        if (feedbackQuestions != null) {
            showFeedbackPopup(childFragmentManager, feedbackQuestions)
        } else {
            finishPurchase()
        }
    }

    override fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestMakePurchaseError")
        afterMorphingExecutor.runPending {
            setProgressError()
            activity!!.showErrorToast(errorId, errorMsg)
        }
    }

    /**
     * Reads the stored response, so it is reached only after onRequestMakePurchaseSuccess. A
     * response with a redirect URL or parameters goes to the presenter's payment step.
     */
    private fun finishPurchase() {
        afterMorphingExecutor.runPending {
            // Without a redirect URL or parameters there is no external payment step
            if (response.redirectUrl.isNullOrEmpty() && response.parameters.isNullOrEmpty()) {
                PaymentCompletionHelper.onPurchaseCompleted(menuController)
            } else {
                presenter.runPayment(activity!!, menuController, response)
            }
        }
    }

    /**
     * Any type other than CREDIT_CARD, including NOT_SELECTED, highlights the cash button.
     */
    private fun updatePaymentType() {
        if (paymentType == PurchasePaymentType.CREDIT_CARD) {
            selectButton(payCardBtn)
            unSelectButton(payCashBtn)
        } else {
            selectButton(payCashBtn)
            unSelectButton(payCardBtn)
        }
    }

    /**
     * Any type other than PICK_FROM_STORE, including NOT_SELECTED, highlights the home delivery
     * button.
     */
    private fun updateDeliveryType() {
        if (deliveryType == DeliveryType.PICK_FROM_STORE) {
            selectButton(pickFromStoreBtn)
            unSelectButton(deliverToHomeBtn)
        } else {
            selectButton(deliverToHomeBtn)
            unSelectButton(pickFromStoreBtn)
        }
    }

    private fun hideDeliveryOptionDialog() {
        deliveryProviderDialogFragment.dismiss()
    }

    /**
     * Builds the arguments that onViewCreated reads back under CART_EXTRA; the list is copied into
     * an ArrayList because the bundle stores parcelable lists in that form.
     */
    fun getArgumentsBundle(cart: List<ProductModel>): Bundle {
        val args = Bundle()
        args.putParcelableArrayList(CART_EXTRA, ArrayList(cart))
        return args
    }

    /**
     * The terms checkbox has its own validator so subclasses can use it; the user info helper
     * checks phone, first and last name, and email together.
     */
    private fun initValidators() {
        agreeTermsValidator = NotSelectedCheckboxValidator(
            agreeWithTermsCb,
            tvWithErrorMsg,
            R.string.THIS_CHECKBOX_NEED_TO_BE_CHECKED
        )
        userInfoValidator = ValidationHelper()
            .add(CellPhoneValidator(phoneTil, phoneEt))
            .add(EmptyEditTextValidator(firstNameTil, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
            .add(EmptyEditTextValidator(lastNameTil, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
            .add(EmailValidator(emailEt, emailTil,
                colorIdle = ContextCompat.getColor(emailEt.context, R.color.battleship_grey_text),
                colorError = ContextCompat.getColor(emailEt.context, R.color.violet_red)))
    }

    /**
     * The address container's inputs are checked only when delivery is selected; pick-up skips
     * them.
     */
    private val areAllFieldsValid: Boolean
        get() {
            return userInfoValidator.isValid &&
                (!isDeliverySelected() || deliveryAddressContainer.areInputsValid()) &&
                agreeTermsValidator.isValid
        }

    /**
     * Read once on first use, so reassigning appSettings after login does not change it.
     */
    private val isPickFromStoreAvailable: Boolean by lazy {
        appSettings.isPickFromStoreAvailable
    }

    /**
     * Re-sends the purchase from the last built request, for example after a dialog asks for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinalizePurchaseEvent(event: FinalizePurchaseEvent) {
        Timber.d("onFinalizePurchaseEvent")
        requestMakePurchase()
    }

    /**
     * Only a dismissed AFTER feedback dialog continues to finishPurchase; a dismissed BEFORE
     * dialog does nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissDialogEvent(event: DismissDialogEvent) {
        Timber.d("onDismissDialogEvent")
        if (event.showPosition == FeedbackShowPlace.AFTER) {
            finishPurchase()
        }
    }

    /**
     * Refreshes the cached settings and account state, refills the form and hides the guest-only
     * views; the delivery address and payment setup are not redone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogInSuccessEvent(event: LogInEvent) {
        Timber.d("onLogInSuccessEvent")
        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager
        isAccountExist = accountManager.isAccountExist()
        initProfileData()
        initViewsVisibility()
    }

    /**
     * Only a zero-length code is rejected here without a request; other codes go to the presenter
     * with the cart, and the result arrives in the coupon success or error callback.
     */
    override fun onApplyButtonClicked(couponText: String) {
        if (couponText.isEmpty()) {
            context!!.showErrorToast(R.string.ERROR_COUPON_CODE_IS_INVALID)
            return
        }
        presenter.requestCouponDiscount(couponText, cart)
    }

    companion object {

        val TAG = BaseFinalizePurchaseFragment::class.java.simpleName

        private const val CART_EXTRA = "CART_EXTRA"
    }
}

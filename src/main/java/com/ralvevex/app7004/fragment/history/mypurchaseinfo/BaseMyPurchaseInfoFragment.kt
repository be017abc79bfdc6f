/*
 * Template fragment for one purchase's details. Subclasses supply the layout, divider drawable,
 * toolbar setup, string resources, and the shipping and discount text. onViewCreated reads the
 * purchase id from the arguments, sets up the toolbar and recycler, then creates a
 * BaseMyPurchaseInfoPresenter on the host's myAccountRepository and requests the purchase. A
 * result goes to onPurchaseReceived, which flips to the content child and fills the views through
 * initContent; an error flips to the same child and shows a toast.
 */
package com.ralvevex.app7004.fragment.history.mypurchaseinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.model.settings.Currency
import com.ralvevex.app7004.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app7004.recycler.adapter.profile.MyPurchaseInfoProductAdapter
import com.ralvevex.app7004.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.formatPrice
import com.ralvevex.app7004.util.getDefaultDate
import com.ralvevex.app7004.util.toast.showErrorToast
import timber.log.Timber

abstract class BaseMyPurchaseInfoFragment : BaseFragment(), BaseMyPurchaseInfoContract.View {

    companion object {
        private val TAG = BaseMyPurchaseInfoFragment::class.java.simpleName
        fun getTAG() = TAG

        /**
         * Key under which getArgumentsBundle stores the purchase id and from which onViewCreated
         * reads it back.
         */
        protected const val PURCHASE_ID_EXTRA = "PURCHASE_ID_EXTRA"
        /**
         * Index of the ViewFlipper child shown once either a result or an error arrives.
         */
        private const val CONTENT_CHILD = 1

        /**
         * Use this bundle as the fragment's arguments; without any arguments, onViewCreated throws
         * on arguments!!.
         */
        fun getArgumentsBundle(purchaseId: Int) = Bundle().apply {
            putInt(BaseMyPurchaseInfoFragment.PURCHASE_ID_EXTRA, purchaseId)
        }
    }

    protected lateinit var menuController: MenuController
    private lateinit var presenter: BaseMyPurchaseInfoContract.Presenter
    private lateinit var recyclerAdapter: MyPurchaseInfoProductAdapter

    protected val toolbar: Toolbar by view(R.id.toolbar)

    private val purchaseId: TextView by view(R.id.purchase_id)
    private val purchaseDate: TextView by view(R.id.purchase_date)
    private val recycler: RecyclerView by view(R.id.purchase_recycler)

    private val totalPrice: TextView by view(R.id.purchase_total_price)
    private val shippingPrice: TextView by view(R.id.shipping_price)
    private val discountAmount: TextView by view(R.id.discount_amount)

    private val viewFlipper: ViewFlipper by view(R.id.view_flipper)

    override fun getPresenter(): BaseMyPurchaseInfoContract.Presenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    /**
     * The layout from getLayoutId must contain every view id bound by the delegates above, such as
     * R.id.view_flipper and R.id.purchase_recycler.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Bundle.getInt yields 0 when the key is absent, so arguments built without
        // getArgumentsBundle request purchase 0.
        val purchaseId = arguments!!.getInt(PURCHASE_ID_EXTRA)
        initToolbar()
        // The recycler and its adapter are set up before the request so that initContent finds
        // recyclerAdapter initialized.
        initRecycler()

        presenter = BaseMyPurchaseInfoPresenter(
            this,
            menuController.myAccountRepository
        )
        presenter.requestPurchaseProduct(purchaseId)
    }

    private fun initRecycler() = recycler.apply {
        layoutManager = LinearLayoutManager(context)
        addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(context!!, getDrawableDividerId())))
        recyclerAdapter = MyPurchaseInfoProductAdapter(menuController)
        adapter = recyclerAdapter
    }

    /**
     * Subclasses overriding this must call super, because this part fills the id, the date, the
     * product list and the three price fields.
     */
    @CallSuper
    protected open fun initContent(model: PurchaseModel) {
        recycler.setVisible(true)
        // orderIdStringRes must be a format string taking the purchase id as its argument;
        // likewise, orderDateStringRes takes the formatted order date.
        purchaseId.text = getString(orderIdStringRes, model.id)
        purchaseDate.text = getString(orderDateStringRes, getDefaultDate(model.orderedDate))
        recyclerAdapter.setModelList(model.products)

        val currency = model.currency
        shippingPrice.text = getShipmentPrice(model, currency)
        discountAmount.text = getDiscountAmount(model, currency)
        totalPrice.text = formatPrice(currency, model.price)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Sets the title on each resume through the subclass's setToolbarTitle.
        setToolbarTitle(getString(R.string.YOUR_PURCHASE_TITLE))
    }

    override fun isDrawerEnabled() = false

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        // The error path also flips to the content child, so the content views are shown with
        // whatever they currently hold while the toast appears.
        viewFlipper.displayedChild = CONTENT_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onPurchaseReceived(model: PurchaseModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(model)
    }

    /**
     * Return the display text for shipping and discount; initContent passes model.currency as the
     * second argument.
     */
    protected abstract fun getShipmentPrice(model: PurchaseModel, currency: Currency): String
    protected abstract fun getDiscountAmount(model: PurchaseModel, currency: Currency): String

    protected abstract fun initToolbar()

    protected abstract fun setToolbarTitle(title: String?)

    @get:StringRes
    protected abstract val orderIdStringRes: Int
    @get:StringRes
    protected abstract val orderDateStringRes: Int
    @DrawableRes
    protected abstract fun getDrawableDividerId(): Int
    @LayoutRes
    protected abstract fun getLayoutId(): Int
}

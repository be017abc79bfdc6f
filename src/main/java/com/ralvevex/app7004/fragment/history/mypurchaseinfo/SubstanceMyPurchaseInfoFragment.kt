/*
 * Substance-styled purchase detail screen built on the same base fragment hooks as the Blueberry
 * variant. It shows the item count and the total price in two separate views instead of one
 * sentence. Shipping and discount are returned as bare formatted amounts with no label text. The
 * toolbar title goes to a SubstanceToolbarLayout rather than the plain toolbar.
 */
package com.ralvevex.app7004.fragment.history.mypurchaseinfo

import android.widget.TextView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.settings.Currency
import com.ralvevex.app7004.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app7004.util.formatPrice
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

class SubstanceMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val productsCount by view<TextView>(R.id.products_count)
    private val purchasePrice by view<TextView>(R.id.purchase_price)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String?) {
        // A null title is skipped, so the toolbar keeps whatever title it already had.
        title?.let { substanceToolbar.setTitle(it) }
    }

    override fun initContent(model: PurchaseModel) {
        super.initContent(model)
        // This local shadows the productsCount view property, which is why the view is reached
        // through this. below.
        val productsCount = model.products.size
        this.productsCount.text = resources.getQuantityString(R.plurals.QUANTITY_ITEM,
                productsCount, productsCount)
        // The price uses the purchase's own currency, not a currency passed in.
        this.purchasePrice.text = formatPrice(model.currency, model.price)
    }

    override fun getShipmentPrice(model: PurchaseModel, currency: Currency) =
            formatPrice(currency, model.shipmentPrice)

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency) =
            formatPrice(currency, model.discount)

    override fun getLayoutId() = R.layout.fragment_my_purchase_info_substance

    override fun getDrawableDividerId() = R.drawable.recycler_profile_line_divider_substance

    override val orderIdStringRes: Int = R.string.ID_WITH_NUMBER

    override val orderDateStringRes: Int = R.string.DATE_WITH_TEXT

    companion object {
        /**
         * The factory stores the purchase id in the fragment arguments through getArgumentsBundle,
         * the same way the Blueberry variant does.
         */
        fun newInstance(purchaseId: Int) = SubstanceMyPurchaseInfoFragment().apply {
            arguments = getArgumentsBundle(purchaseId)
        }
    }
}

/*
 * Blueberry-styled purchase detail screen that overrides the hooks of BaseMyPurchaseInfoFragment.
 * It supplies its own layout, divider drawable, order id and date string resources, and toolbar
 * setup that also styles the status bar. After the base content is filled, it writes one combined
 * total line with the item count and price. Shipping and discount come back as labelled strings.
 */
package com.ralvevex.app7004.fragment.history.mypurchaseinfo

import android.view.View
import android.widget.TextView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.settings.Currency
import com.ralvevex.app7004.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app7004.util.formatPrice
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.view

class BlueberryMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val statusBar by view<View>(R.id.status_bar_background)
    private val purchaseTotalInfo by view<TextView>(R.id.purchase_total_info)

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String?) {
        toolbar.setTitle(title)
    }

    override fun initContent(model: PurchaseModel) {
        // The superclass runs first so the shared purchase content is bound before the total line
        // is added.
        super.initContent(model)
        val productsCount = model.products.size
        // Count and price merge into one string: with 3 products, the plural form for 3 is chosen
        // and 3 is substituted into it, then that text and the formatted price fill
        // TOTAL_PURCHASE_INFO.
        purchaseTotalInfo.text = getString(R.string.TOTAL_PURCHASE_INFO,
                resources.getQuantityString(R.plurals.QUANTITY_ITEM, productsCount, productsCount),
                formatPrice(model.currency, model.price))
    }

    /**
     * Unlike the Substance variant, the formatted amount is wrapped in a labelled string here.
     */
    override fun getShipmentPrice(model: PurchaseModel, currency: Currency) =
            getString(R.string.SHIPPING_WITH_TEXT, formatPrice(currency, model.shipmentPrice))

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency) =
            getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(currency, model.discount))

    override fun getLayoutId() = R.layout.fragment_my_purchase_info_blueberry

    override fun getDrawableDividerId() = R.drawable.recycler_profile_line_divider_blueberry

    override val orderIdStringRes: Int = R.string.ORDER_ID_WITH_NUMBER

    override val orderDateStringRes: Int = R.string.ORDER_DATE_WITH_TEXT

    companion object {
        /**
         * The purchase id travels in the arguments bundle, which Android restores when the
         * fragment is recreated.
         */
        fun newInstance(purchaseId: Int) = BlueberryMyPurchaseInfoFragment().apply {
            arguments = getArgumentsBundle(purchaseId)
        }
    }
}

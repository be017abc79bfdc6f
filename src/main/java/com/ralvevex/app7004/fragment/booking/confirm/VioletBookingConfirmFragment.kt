/*
 * Violet-styled booking confirmation screen built on BaseBookingConfirmFragment. It adds a
 * discount block that holds a subtotal, a list of the discounted services and a total.
 * updateServices reveals this block with a scale animation and fills it. The total price is shown
 * only when the app config lists at least one currency. Payment rows are separated by a violet
 * divider. The cash and credit-card buttons are recoloured with violet_green to show which one is
 * selected. The payment panel reuses the Substance variant.
 */
package com.ralvevex.app7004.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app7004.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.model.booking.bookingservice.isDiscounted
import com.ralvevex.app7004.recycler.adapter.booking.confirmdiscount.VioletBookingConfirmDiscountAdapter
import com.ralvevex.app7004.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.isEmptyOrNullCollection
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.android.isVisible
import com.ralvevex.app7004.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg
import timber.log.Timber

class VioletBookingConfirmFragment : BaseBookingConfirmFragment() {

    companion object {
        val TAG: String = VioletBookingConfirmFragment::class.java.simpleName

        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): VioletBookingConfirmFragment {
            val args = Bundle()
            args.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            args.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            val fragment = VioletBookingConfirmFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Passed together with the toolbar to initEssentialStyleToolbarAndStatusBar.
     */
    private val statusBar by view<View>(R.id.status_bar)
    private val discountContainer by view<LinearLayout>(R.id.container_discount)
    private val subtotalView by view<TextView>(R.id.subtotal_price)
    private val recyclerDiscount by view<RecyclerView>(R.id.recycler_discounts)
    private val totalView by view<TextView>(R.id.total_price)

    /**
     * Assigned only in initDiscountRecycler. Calling updateServices before onViewCreated has run
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var discountsAdapter: VioletBookingConfirmDiscountAdapter

    override fun getLayoutRes(): Int = R.layout.fragment_booking_confirm_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        initDiscountRecycler()
    }

    private fun initDiscountRecycler() {
        recyclerDiscount.run {
            // setHasFixedSize tells the RecyclerView that adapter changes never resize it, so it
            // can skip a full relayout when the discount list changes.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            discountsAdapter = VioletBookingConfirmDiscountAdapter(menuController)
            adapter = discountsAdapter
        }
    }

    /**
     * The container becomes visible as the animation starts, then scales to 1 on both axes. A
     * container scaled below 1 in the layout therefore grows into place, and one already at scale
     * 1 simply appears.
     */
    private fun showDiscountContainer() {
        discountContainer.animate()
                .withStartAction { discountContainer.isVisible = true }
                .scaleX(1f).scaleY(1f)
                .start()
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)

        confirmBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun initPaymentRecycler() {
        super.initPaymentRecycler()

        // context!! throws if the fragment is detached. Each call adds another divider decoration
        // to paymentsRv.
        val divider = LineDividerItemDecorator(ContextCompat.getDrawable(context!!, R.drawable.recycler_payment_methods_divider_violet))
        paymentsRv.addItemDecoration(divider)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)

        // A null or empty currency list hides the total price entirely.
        val hasCurrencies = !menuController.appConfigStorage.availableCurrencies.isEmptyOrNullCollection()
        totalPriceTv.isVisible = hasCurrencies

        // This reads back the visibility assigned just above, so the price text is written only
        // when currencies exist.
        if (totalPriceTv.isVisible) {
            totalPriceTv.text = presenter.substanceTotalPrice
        }
    }

    override fun selectCashButton() {
        // orangeColor holds R.color.violet_green. The selected button gets it for its first two
        // colours and white for the third. The other button gets white first and
        // violet_payment_method_border for the other two.
        val orangeColor = ContextCompat.getColor(context!!, R.color.violet_green)
        val orangeBorderColor = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)

        creditCardBtn.colorizeButtonComponentsBg(Color.WHITE, orangeBorderColor, orangeBorderColor)
        cashBtn.colorizeButtonComponentsBg(orangeColor, orangeColor, Color.WHITE)
    }

    override fun selectCreditCardButton() {
        val orangeColor = ContextCompat.getColor(context!!, R.color.violet_green)
        val orangeBorderColor = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)

        creditCardBtn.colorizeButtonComponentsBg(orangeColor, orangeColor, Color.WHITE)
        cashBtn.colorizeButtonComponentsBg(Color.WHITE, orangeBorderColor, orangeBorderColor)
    }

    override fun updateServices(calendarItem: CalendarItem) {
        // super.updateServices is not called, so only this override refreshes the discount views.
        showDiscountContainer()

        // The subtotal copies whatever totalPriceTv already shows, while totalView gets the
        // presenter's current value. For example, if fillViews showed 50 and the presenter now
        // returns 40, the subtotal reads 50 and the total reads 40.
        subtotalView.text = totalPriceTv.text
        totalView.text = presenter.substanceTotalPrice

        // Only discounted services reach the adapter. With none, the list is empty but the
        // container stays visible.
        val discountServices = calendarItem.services.filter { it.isDiscounted() }
        discountsAdapter.setData(discountServices)
    }

    /**
     * Same panel as the Substance screen, with totalPrice and deposit passed through unchanged.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }
}

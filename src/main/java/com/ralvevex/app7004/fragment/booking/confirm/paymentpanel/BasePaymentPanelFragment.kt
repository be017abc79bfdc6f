/*
 * The payment panel gets its two prices through the argument bundle written by withPrices, so
 * withPrices must run on an instance before it is shown. onAttach binds the host MenuController.
 * onViewCreated uses it to format both prices in the current currency, pre-checks the deposit
 * option and wires the confirm button. Subclasses supply only a layout holding the five ids bound
 * here and restyle confirmBtn after calling super. The confirm listener lives only in a field of
 * this instance, set through setOnConfirmButtonClickListener, and is never written to the
 * arguments.
 */
package com.ralvevex.app7004.fragment.booking.confirm.paymentpanel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.currentCurrency
import com.ralvevex.app7004.util.formatPrice

/**
 * Bottom panel for a card payment of a booking with a deposit: pay the deposit only or the full
 * price. Confirm reports the choice and the host dismisses the panel.
 */
abstract class BasePaymentPanelFragment : BottomSheetDialogFragment() {

    /**
     * isFull is true when the full-price option is checked at click time, and false when the
     * deposit option is.
     */
    interface OnConfirmButtonClickListener {
        fun onConfirmButtonClicked(isFull: Boolean)
    }

    protected val depositOption: RadioButton by view(R.id.pay_deposit)
    protected val fullOption: RadioButton by view(R.id.pay_full)
    protected val depositPriceTv: TextView by view(R.id.deposit_price)
    protected val totalPriceTv: TextView by view(R.id.total_price)
    protected val confirmBtn: Button by view(R.id.confirm_button)

    /**
     * Set in onAttach, before any view callback. It is protected so that subclasses can read the
     * brand styling from it.
     */
    protected lateinit var menuController: MenuController
    /**
     * Stays null until setOnConfirmButtonClickListener is called; until then a tap on confirm
     * reports nothing.
     */
    private var onConfirmButtonClickListener: OnConfirmButtonClickListener? = null

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currency = menuController.currentCurrency()
        // arguments!! throws if the panel was built without withPrices. A key missing from the
        // bundle reads as 0.0.
        depositPriceTv.text = formatPrice(currency, arguments!!.getDouble(EXTRA_DEPOSIT))
        totalPriceTv.text = formatPrice(currency, arguments!!.getDouble(EXTRA_TOTAL_PRICE))
        // The deposit option is the default choice each time the view is created.
        depositOption.isChecked = true
        confirmBtn.setOnClickListener {
            // The checked state is read when the tap happens, not when the listener is set.
            onConfirmButtonClickListener?.onConfirmButtonClicked(fullOption.isChecked)
        }
    }

    fun setOnConfirmButtonClickListener(listener: OnConfirmButtonClickListener) {
        onConfirmButtonClickListener = listener
    }

    companion object {

        val TAG: String = BasePaymentPanelFragment::class.java.simpleName

        private const val EXTRA_TOTAL_PRICE = "EXTRA_TOTAL_PRICE"
        private const val EXTRA_DEPOSIT = "EXTRA_DEPOSIT"

        /**
         * Replaces any existing arguments with a new bundle. It returns the same instance, typed
         * as the subclass, so a subclass newInstance can chain it.
         */
        fun <T : BasePaymentPanelFragment> T.withPrices(totalPrice: Double, deposit: Double): T = apply {
            arguments = Bundle().apply {
                putDouble(EXTRA_TOTAL_PRICE, totalPrice)
                putDouble(EXTRA_DEPOSIT, deposit)
            }
        }
    }
}

/*
 * Shows the confirmation screen once a web payment has been approved. newInstance stores whether
 * the payment came from the shop. onCreate binds the hosting activity as the menu controller.
 * onViewCreated styles the toolbar, status bar and thanks button in the brand color. The thanks
 * button then hands control to either the purchase-completed or the booking-completed handler,
 * chosen by that stored flag. The screen reports the drawer as disabled while it is shown.
 */
package com.ralvevex.app7004.fragment.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.activity.menu.PaymentCompletionHelper
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.stylefactory.filledRoundedButtonBg
import android.widget.TextView
import timber.log.Timber

class WebPaymentApprovedFragment : Fragment(), OnDrawerOptionEnabled {

    companion object {

        val TAG: String = WebPaymentApprovedFragment::class.java.simpleName

        private const val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"

        /**
         * Passes the flag through the fragment arguments rather than a field, so it is still there
         * when the fragment is recreated from saved state.
         */
        fun newInstance(fromShop: Boolean): WebPaymentApprovedFragment {
            val instance = WebPaymentApprovedFragment()
            val args = Bundle()
            args.putBoolean(EXTRA_FROM_SHOP, fromShop)
            instance.arguments = args
            return instance
        }
    }

    private lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the host to be a MenuActivity, since any other host makes this cast throw. It
        // must run before onViewCreated, which reads brandColor and the toolbar styling from the
        // controller.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_payment_approved, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        val thanksBtn = requireView().findViewById<TextView>(R.id.thanksBtn)
        thanksBtn.background = filledRoundedButtonBg(thanksBtn.resources, menuController.brandColor)
        thanksBtn.setOnClickListener { onThanksClicked() }
    }

    override fun onResume() {
        super.onResume()

        Timber.d("onResume")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        // Sets the title again on every resume, not only when the view is created.
        toolbar.title = getString(R.string.PAYMENT)
    }

    private fun onThanksClicked() {
        Timber.d("onThanksClicked")

        // If the arguments or the flag are missing, the value falls back to false, so the
        // booking-completed path is taken.
        val fromShop = arguments?.getBoolean(EXTRA_FROM_SHOP) ?: false
        if (fromShop) {
            PaymentCompletionHelper.onPurchaseCompleted(menuController)
        } else {
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }

    override fun isDrawerEnabled() = false
}

/*
 * Finishes a purchase or booking by going to the home page, attempting the rate dialog and showing
 * a long success toast. Only purchases clear the cart first.
 */
package com.ralvevex.app7004.activity.menu

import android.widget.Toast
import androidx.annotation.StringRes
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.toast.ToastType
import com.ralvevex.app7004.util.toast.showToast

object PaymentCompletionHelper {

    fun onPurchaseCompleted(menuController: MenuController) {
        menuController.productCartManager.clear()
        goHomeWithMessage(menuController, R.string.PURCHASE_COMPLETED)
    }

    fun onBookingCompleted(menuController: MenuController) {
        goHomeWithMessage(menuController, R.string.BOOKING_CONFIRMED)
    }

    private fun goHomeWithMessage(menuController: MenuController, @StringRes resId: Int) {
        // Navigation runs before the rate dialog attempt and the toast.
        menuController.navigationController.goHomePage()
        menuController.navigationController.attemptShowRateDialog()
        showToast(menuController.activity, resId, ToastType.SUCCESS, Toast.LENGTH_LONG)
    }
}

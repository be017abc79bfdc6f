/*
 * Shows an error snackbar with a white "try again" action that calls the given listener. The
 * String form is exposed to Java as showSnackbarOn.
 */
package com.ralvevex.app7004.util

import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ralvevex.app7004.R
import com.google.android.material.snackbar.Snackbar

fun showSnackbar(view: View, @StringRes errorId: Int?, errorMsg: String?, onClickListener: (v: View) -> Unit) {
    // The string resource wins over the text. With no resource, an empty or null errorMsg falls
    // back to the generic internal-server-error string.
    val localizedMessage = errorId?.let { view.context.getString(it) } ?: errorMsg.let { if (it.isNullOrEmpty()) view.context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR) else it }

    val snackbar = Snackbar.make(view, localizedMessage, -2).apply {
        setActionTextColor(Color.WHITE)

        setAction(R.string.TRY_AGAIN, onClickListener)
    }
    snackbar.view.findViewById<TextView>(R.id.snackbar_text).setTextColor(Color.WHITE)
    snackbar.show()

    // Runs only before the first draw, then removes itself. It clears any CoordinatorLayout
    // behavior on the snackbar view, so that layout no longer drives it, for example by swiping.
    snackbar.view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            snackbar.view.viewTreeObserver.removeOnPreDrawListener(this)
            if (snackbar.view.layoutParams is CoordinatorLayout.LayoutParams) {
                (snackbar.view.layoutParams as CoordinatorLayout.LayoutParams).behavior = null
            }

            return true
        }
    })
}

@JvmName("showSnackbarOn")
fun View.showSnackbar(@StringRes errorId: Int?, errorMsg: String?, onClickListener: (v: View) -> Unit) =
        showSnackbar(this, errorId, errorMsg, onClickListener)

/*
 * Keeps a content view clear of the soft keyboard by padding its bottom by the screen height that
 * lies below the window's visible frame. The padding listener is registered on the decor view's
 * ViewTreeObserver in init, and enable and disable add or remove that same listener. On API levels
 * below 19 nothing is registered. hideKeyboard is a separate static helper that closes the
 * keyboard for the focused view.
 */
package com.ralvevex.app7004.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

class AdjustKeyboardUtil(act: Activity, private val contentView: View) {

    private val decorView = act.window.decorView

    // Pads the content bottom by the height the keyboard covers
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()
        decorView.getWindowVisibleDisplayFrame(r)
        // For example, with a screen height of 1920 pixels and a visible frame ending at 1200, the
        // content gets 720 pixels of bottom padding.
        val height = decorView.context.resources.displayMetrics.heightPixels - r.bottom

        if (height != 0) {
            // Padding is set only when it changes, since setting it requests a layout that would
            // run this listener again.
            if (contentView.paddingBottom != height) {
                // Left, top and right padding are reset to zero as well.
                contentView.setPadding(0, 0, 0, height)
            }

        } else {
            if (contentView.paddingBottom != 0) {
                contentView.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * The listener is attached here already; calling enable() without disable() keeps a single
     * copy attached.
     */
    init {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    fun enable() {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            // Removing first means repeated enable calls do not stack duplicate listeners.
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
            decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    fun disable() {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    companion object {

        /**
         * Does nothing when the activity is null or no view has focus.
         */
        fun hideKeyboard(act: Activity?) {
            if (act != null && act.currentFocus != null) {
                val inputMethodManager = act.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(act.currentFocus!!.windowToken, 0)
            }
        }
    }
}

/*
 * Runnable that hides the view passed to its constructor each time it runs.
 */
package com.ralvevex.app7004.fragment.shop.finalize

import android.view.View

import com.ralvevex.app7004.util.extension.android.setVisible

internal class CardPaymentsHiddenRunnable(private val view: View) : Runnable {

    override fun run() = view.setVisible(false)
}

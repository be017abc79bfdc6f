/*
 * Gives the category screen an essential-style look: after the shared setup it styles the toolbar
 * and status bar, and it writes titles straight to the toolbar. It stays abstract because
 * getLayoutRes is still left to subclasses.
 */
package com.ralvevex.app7004.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.view

import timber.log.Timber

abstract class BaseEssentialStyleBookingCategoryFragment : BaseBookingCategoryFragment() {

    private val statusBar by view<View>(this, R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}

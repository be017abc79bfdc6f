/*
 * Substance-style form of the category screen. It supplies the substance layout and sets up the
 * SubstanceToolbarLayout together with the base toolbar once the shared setup has run. It also
 * sends titles to the substance toolbar.
 */
package com.ralvevex.app7004.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingCategoryFragment : BaseBookingCategoryFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(this, R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    /**
     * Titles go to substanceToolbar rather than the plain toolbar, so the title set on each resume
     * shows in the substance layout.
     */
    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_category_substance

    companion object {

        /**
         * Creates the fragment with no arguments, since its data comes from the presenter once the
         * view is created.
         */
        fun newInstance(): SubstanceBookingCategoryFragment {
            return SubstanceBookingCategoryFragment()
        }
    }
}

/*
 * Booking category screen in the Violet style. It keeps the
 * BaseEssentialStyleBookingCategoryFragment behaviour and swaps in the Violet layout.
 */
package com.ralvevex.app7004.fragment.booking.category

import com.ralvevex.app7004.R

class VioletBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {

    /**
     * Violet layout, inflated through the base class.
     */
    override fun getLayoutRes(): Int = R.layout.fragment_booking_category_violet

    companion object {

        fun newInstance(): VioletBookingCategoryFragment {
            return VioletBookingCategoryFragment()
        }
    }
}

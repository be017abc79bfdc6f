/*
 * Booking category screen in the Blueberry style. All behaviour comes from
 * BaseEssentialStyleBookingCategoryFragment; this class only supplies the Blueberry layout.
 */
package com.ralvevex.app7004.fragment.booking.category

import com.ralvevex.app7004.R

class BlueberryBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {

    /**
     * Blueberry layout, inflated through the base class.
     */
    override fun getLayoutRes(): Int = R.layout.fragment_booking_category_blueberry

    companion object {

        fun newInstance(): BlueberryBookingCategoryFragment {
            return BlueberryBookingCategoryFragment()
        }
    }
}

/*
 * Defines both sides of the booking category screen: the presenter offers a load request and a
 * title lookup, and the view gets each load result through either a success or an error callback.
 */
package com.ralvevex.app7004.fragment.booking.category

import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.booking.BookingCategory

interface BookingCategoryContract {

    /**
     * Extending OnRefreshListener lets a fragment register itself as the swipe listener.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>)

        fun onRequestBookingCategoriesError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestBookingCategories()

        abstract fun serverTitle(): String?
    }
}

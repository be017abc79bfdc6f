/*
 * Defines the two sides of the booking services screen. The View receives the outcome of each load
 * and also handles pull-to-refresh. The Presenter holds the chosen service id and the picked extra
 * service ids, and it performs the loading.
 */
package com.ralvevex.app7004.fragment.booking.services

import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.booking.bookingservice.BookingService

interface BookingServicesContract {

    interface View: OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>)

        /**
         * Either the string resource id or the raw message may be null.
         */
        fun onRequestBookingServicesError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract var serviceId: Int

        abstract val additionalServiceIds: List<Int>

        abstract fun requestBookingServices()

        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)

        abstract fun clearAdditionalServices()

        abstract fun serverTitle(): String?
    }
}

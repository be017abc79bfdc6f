/*
 * Shows a category's booking services with a violet-style toolbar and status bar. When a service
 * has additional services, it navigates to a separate screen rather than opening a panel. Unlike
 * the panel-based variant, the base click handling runs first and the navigation second.
 */
package com.ralvevex.app7004.fragment.booking.services

import android.os.Bundle
import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.recycler.adapter.booking.service.VioletBookingServiceAdapter
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.view
import timber.log.Timber

class VioletBookingServicesFragment : BaseBookingServicesFragment() {

    companion object {
        fun newInstance(categoryId: Int, categoryName: String) =
            VioletBookingServicesFragment().apply {
                arguments = Bundle().apply {
                    putInt("EXTRA_CATEGORY_ID", categoryId)
                    putString("EXTRA_CATEGORY_NAME", categoryName)
                }
            }
    }

    /**
     * This status bar view is passed to the toolbar setup in onViewCreated together with the
     * toolbar.
     */
    private val statusBar by view<View>(R.id.fragment_toolbar_status_bar)

    /**
     * Services with no additional services get only the base handling. Services with additional
     * services also open the additional-services screen, which receives the whole BookingService.
     */
    override val onBookingServiceItemClick: (BookingService, Int) -> Unit = { bookingService, position ->
        super.onBookingServiceItemClick.invoke(bookingService, position)

        if (bookingService.additionalServices.isNotEmpty()) {
            menuController.navigationController.goBookingAdditionalServices(bookingService)
        }
    }

    override fun getLayoutRes() = R.layout.fragment_booking_service_violet

    /**
     * The adapter gets the overridden lambda, so row taps trigger the navigation check.
     */
    override fun recyclerAdapter() =
        VioletBookingServiceAdapter(menuController, onBookingServiceItemClick)

    override fun setToolbarTitle(title: String) = toolbar.setTitle(title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }
}

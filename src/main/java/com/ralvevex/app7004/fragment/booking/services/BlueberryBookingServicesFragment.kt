/*
 * Blueberry-styled variant of the booking services screen. It supplies its own layout, styles the
 * toolbar and status bar after the base setup, and builds a BlueberryBookingServiceAdapter wired
 * to the presenter. Instances come from newInstance, which fills in the two arguments the base
 * class requires.
 */
package com.ralvevex.app7004.fragment.booking.services

import android.os.Bundle
import android.view.View

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.recycler.adapter.booking.service.BlueberryBookingServiceAdapter
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.view

import timber.log.Timber

class BlueberryBookingServicesFragment : BaseBookingServicesFragment() {

    companion object {

        fun newInstance(categoryId: Int, categoryName: String): BlueberryBookingServicesFragment {
            val fragment = BlueberryBookingServicesFragment()

            val bundle = Bundle()
            bundle.putInt(BaseBookingServicesFragment.EXTRA_CATEGORY_ID, categoryId)
            bundle.putString(BaseBookingServicesFragment.EXTRA_CATEGORY_NAME, categoryName)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutRes() = R.layout.fragment_booking_service_blueberry
    private val statusBar: View by view(R.id.status_bar_background)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super.onViewCreated, so the toolbar, the presenter and the adapter are
        // already set up.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun recyclerAdapter(): BlueberryBookingServiceAdapter {
        // The last callback opens the calendar with the selected presenter.serviceId and the
        // collected additionalServiceIds. The title and description come from the item passed in,
        // and the row tap itself is handled by the base onBookingServiceItemClick.
        return BlueberryBookingServiceAdapter(menuController, onBookingServiceItemClick,
            presenter::additionalServiceItemClick,
            { bookingService: BookingService ->
                menuController.navigationController.goBookingCalendar(
                    presenter.serviceId,
                    bookingService.title,
                    bookingService.description,
                    presenter.additionalServiceIds
                )
            }
        )
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}

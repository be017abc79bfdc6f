/*
 * Renders one booking service card whose horizontal list of additional services and Next button
 * are revealed by a vertical scale animation when the card is selected. Each bind creates a fresh
 * AdditionalServiceAdapter and passes it the additional-service click callback unchanged. It then
 * animates the container and writes the time/price text. The order matters because fillData reads
 * the lateinit adapter that initRecyclerView assigns. The Next button is tinted with the brand
 * color and reports the service bound most recently.
 */
package com.ralvevex.app7004.recycler.holder.booking.service

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app7004.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app7004.util.colorizeButtons
import com.ralvevex.app7004.util.extension.android.setVisible

class BlueberryBookingServiceViewHolder(
        root: View,
        menuController: MenuController,
        private val onAdditionalServiceItemClickListener: (index: Int, isSelected: Boolean) -> Unit,
        private val onBookingServiceNextButtonClickListener: (selectedService: BookingService) -> Unit
) : BaseBookingServiceViewHolder(root, menuController) {

    /**
     * Target scaleY values for the container animation: 0 collapses it vertically and 1 restores
     * its full height.
     */
    companion object {
        private const val HIDE_SCALE_VALUE = 0f
        private const val SHOW_SCALE_VALUE = 1f
    }

    private val timePriceView: TextView = root.findViewById(R.id.booking_service_time_price)
    private val additionalServicesContainer: LinearLayout = root.findViewById(R.id.container_additional_services)
    private val recyclerAdditionalServices: RecyclerView = root.findViewById(R.id.recycler_additional_services)
    private val nextBtn: Button = root.findViewById(R.id.next_button)

    /**
     * Assigned anew on every bind in initRecyclerView, so a card that is bound again always gets a
     * new adapter. Reading it before the first bind throws.
     */
    private lateinit var recyclerAdapter: AdditionalServiceAdapter

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)

        initRecyclerView(bookingService)
        initAdditionalServiceContainer(isSelected)
        fillData(bookingService)

        colorizeButtons(menuController.brandColor, nextBtn)

        // The listener is replaced on every bind, so a recycled holder reports its current service
        // rather than one from an earlier bind.
        nextBtn.setOnClickListener {
            onBookingServiceNextButtonClickListener(bookingService)
        }
    }

    /**
     * Duration comes first and price second, joined by a slash: duration "D" and price "P" give
     * "D/P".
     */
    private fun getPriceDurationString() = "$formattedDuration/$formattedPrice"

    private fun fillData(bookingService: BookingService) {
        // With an empty formatted price only the duration is shown, so no dangling slash appears.
        timePriceView.text = if (formattedPrice.isNotEmpty()) getPriceDurationString() else formattedDuration
        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun initRecyclerView(bookingService: BookingService) {
        recyclerAdditionalServices.setHasFixedSize(true)
        recyclerAdditionalServices.layoutManager = LinearLayoutManager(recyclerAdditionalServices.context,
                LinearLayoutManager.HORIZONTAL, false)
        recyclerAdapter = AdditionalServiceAdapter(menuController, onAdditionalServiceItemClickListener)
        // A recycled view keeps its decorations across binds, so this count check stops a second
        // spacing decoration from stacking on rebind.
        if (recyclerAdditionalServices.itemDecorationCount == 0) {
            recyclerAdditionalServices.addItemDecoration(HorizontalSpaceItemDecoration(recyclerAdditionalServices.context))
        }
        recyclerAdditionalServices.adapter = recyclerAdapter
        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun initAdditionalServiceContainer(isSelected: Boolean) {
        // Visibility is switched at the start of the animation, before the scale change plays out:
        // when selected the container appears and grows to 1, and when deselected it is hidden and
        // its scale goes to 0.
        additionalServicesContainer.animate().scaleY(if (isSelected) SHOW_SCALE_VALUE else HIDE_SCALE_VALUE)
                .withStartAction {
                    additionalServicesContainer.setVisible(isSelected)
                }.start()
    }
}

/*
 * Reads the BookingService from its arguments, shows its title and description, and lists its
 * additional services. The adapter's toggle callback adds ids to selectedIds or removes them. Next
 * sends the service's id, title, description and a copy of the chosen ids to the navigation
 * controller's booking calendar. The drawer is off, and a plain BasePresenter is used because this
 * screen makes no requests of its own.
 */
package com.ralvevex.app7004.fragment.booking.additionalservices

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.view

/**
 * The Violet screen for picking the additional services of a service; Next opens its calendar
 * with the picked ones.
 */
class VioletBookingAdditionalServicesFragment : BaseFragment(), OnDrawerOptionEnabled {

    private val toolbar: Toolbar by view(R.id.toolbar)
    private val statusBar: View by view(R.id.status_bar)
    private val descriptionView: TextView by view(R.id.description)
    private val recycler: RecyclerView by view(R.id.recycler_additional_services)
    private val nextButton: Button by view(R.id.next_button)

    private val presenter = BasePresenter()
    private lateinit var menuController: MenuController
    /**
     * Ids in toggle order, shared between the adapter callback and the Next button.
     */
    private val selectedIds = mutableListOf<Int>()

    override fun getPresenter() = presenter

    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_booking_additional_services_violet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // newInstance puts this argument, and !! throws NullPointerException if it is missing.
        val bookingService = arguments!!.getParcelable<BookingService>(EXTRA_BOOKING_SERVICE)!!
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        toolbar.title = bookingService.title
        descriptionView.text = bookingService.description

        // A new adapter starts with nothing picked, so the ids are cleared to match it when the
        // view is built again.
        selectedIds.clear()
        // For example, toggling 5 on, 7 on, then 5 off leaves the list as [7].
        val adapter = AdditionalServiceAdapter(menuController) { id, isAdd ->
            if (isAdd) selectedIds.add(id) else selectedIds.remove(id)
        }
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        adapter.setAdditionalServices(bookingService.additionalServices)

        nextButton.setBackgroundColor(menuController.brandColor)
        nextButton.setOnClickListener {
            // toList passes a copy, so toggles made after Next do not change the list already
            // sent.
            menuController.navigationController.goBookingCalendar(
                    bookingService.id, bookingService.title, bookingService.description, selectedIds.toList())
        }
    }

    companion object {

        val TAG: String = VioletBookingAdditionalServicesFragment::class.java.simpleName

        private const val EXTRA_BOOKING_SERVICE = "EXTRA_BOOKING_SERVICE"

        /**
         * newInstance is the only place the service argument is put.
         */
        fun newInstance(bookingService: BookingService) = VioletBookingAdditionalServicesFragment().apply {
            arguments = Bundle().apply { putParcelable(EXTRA_BOOKING_SERVICE, bookingService) }
        }
    }
}

/*
 * Shows a category's booking services under a substance-style toolbar and adds a bottom panel for
 * picking a service's additional services. Tapping a service that has additional services clears
 * the presenter's earlier choices, shows the panel through the activity's fragment manager and
 * fills it. The tap then goes on to the base handling. The panel reports back through three
 * listener callbacks: the next button leads on to the booking calendar, extra-service taps go to
 * the presenter, and collapsing resets the selection. The panel is created in onViewCreated, so a
 * tap before that point would reach an uninitialized lateinit property.
 */
package com.ralvevex.app7004.fragment.booking.services

import android.os.Bundle
import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.recycler.adapter.booking.service.SubstanceBookingServiceAdapter
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceBookingServicesFragment : BaseBookingServicesFragment(),
    SubstanceBookingAdditionalServicesPanelFragment.OnBookingServiceNextButtonClickListener,
    SubstanceBookingAdditionalServicesPanelFragment.OnAdditionalServiceItemClickListener,
    SubstanceBookingAdditionalServicesPanelFragment.OnPanelCollapsedListener {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    private lateinit var additionalServicePanelFragment: SubstanceBookingAdditionalServicesPanelFragment

    /**
     * The isAdded check stops a second show while the panel is already attached. setAdditions runs
     * only together with show, so the panel's contents change only when it opens. The super
     * handler runs for every tap, with or without additional services.
     */
    override val onBookingServiceItemClick: (BookingService, Int) -> Unit = { bookingService, position ->
        if (bookingService.additionalServices.isNotEmpty()) {
            // This runs before the panel opens, so extra services chosen for a service tapped
            // earlier are not carried over to the new one.
            presenter.clearAdditionalServices()
            with (additionalServicePanelFragment) {
                if (!isAdded) {
                    show(this@SubstanceBookingServicesFragment.menuController.activity.supportFragmentManager, SubstanceBookingAdditionalServicesPanelFragment.TAG)
                    setAdditions(bookingService.additionalServices, bookingService.title, bookingService.description)
                }
            }
        }

        super.onBookingServiceItemClick.invoke(bookingService, position)
    }

    companion object {

        /**
         * These keys are plain string literals, so the code that reads the arguments must use
         * exactly the same strings.
         */
        fun newInstance(categoryId: Int, categoryName: String) =
            SubstanceBookingServicesFragment().apply {
                arguments = Bundle().apply {
                    putInt("EXTRA_CATEGORY_ID", categoryId)
                    putString("EXTRA_CATEGORY_NAME", categoryName)
                }
            }
    }

    override fun getLayoutRes() = R.layout.fragment_booking_service_substance

    /**
     * The adapter gets this class's overridden click lambda, so every row tap passes through the
     * panel logic above.
     */
    override fun recyclerAdapter() =
        SubstanceBookingServiceAdapter(menuController, onBookingServiceItemClick)

    override fun setToolbarTitle(title: String) =
        substanceToolbar.setTitle(title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // A new panel is built on each view creation, and this fragment is registered as all three
        // of its listeners.
        additionalServicePanelFragment = SubstanceBookingAdditionalServicesPanelFragment.newInstance()
        with(additionalServicePanelFragment) {
            setOnNextButtonClickListener(this@SubstanceBookingServicesFragment)
            setOnAdditionalServiceClickListener(this@SubstanceBookingServicesFragment)
            setOnPanelCollapsedListener(this@SubstanceBookingServicesFragment)
        }
    }

    /**
     * The panel is dismissed before navigation. The service id and chosen extra ids passed on come
     * from the presenter's state, not from the panel.
     */
    override fun onBookingServiceNextButtonClicked(categoryName: String, description: String) {
        additionalServicePanelFragment.dismiss()
        menuController.navigationController.goBookingCalendar(
            presenter.serviceId,
            categoryName,
            description,
            presenter.additionalServiceIds
        )
    }

    override fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) =
        presenter.additionalServiceItemClick(additionalServiceId, isAdd)

    /**
     * Collapsing the panel abandons the selection: the presenter's extras are cleared, its
     * serviceId is set to -1 and the list highlighting is removed, so the next tap starts from a
     * clean state.
     */
    override fun onPanelCollapsed() {
        Timber.d("onPanelCollapsed")
        with(presenter) {
            clearAdditionalServices()
            serviceId = -1
        }
        recyclerAdapter.unSelectAll()
    }
}

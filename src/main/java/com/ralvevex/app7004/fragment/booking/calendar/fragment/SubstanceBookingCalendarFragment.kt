/*
 * Builds the substance-styled booking calendar screen. It plugs substance staff, date and time
 * adapters into the recyclers of the base fragments and shows the title on its own toolbar layout.
 * Clicks from these adapters go to the handlers inherited from the time-selectable base, which
 * update the presenter. Instances are created through newInstance, which stores the service id,
 * category name, description and extra service ids as fragment arguments.
 */
package com.ralvevex.app7004.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app7004.recycler.adapter.booking.date.SubstanceBookingDateAdapter
import com.ralvevex.app7004.recycler.adapter.booking.staff.SubstanceBookingStaffAdapter
import com.ralvevex.app7004.recycler.adapter.booking.time.SubstanceBookingTimeAdapter
import com.ralvevex.app7004.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val labelStaff: TextView by view(R.id.label_staff)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getStaffAdapter(): SubstanceBookingStaffAdapter {
        return SubstanceBookingStaffAdapter(menuController, onBookingStaffItemClick)
    }

    override fun getDatesAdapter(): SubstanceBookingDateAdapter = SubstanceBookingDateAdapter(onBookingDateClick)

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff label shows only when there are no additional services. For example,
        // additionalServiceIds = [] shows it and [5] hides it.
        labelStaff.setVisible(additionalServiceIds.isEmpty())
    }

    /**
     * Assigns the lateinit bookingTimesAdapter that the inherited click handlers use. Times scroll
     * horizontally and get the same spacing decoration as the dates list.
     */
    override fun initTimesRecycler() {
        timesRv.setHasFixedSize(true)
        timesRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(timesRv.context))
        timesRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        bookingTimesAdapter = SubstanceBookingTimeAdapter(
                menuController,
                onBookingTimeClick
        )
        timesRv.adapter = bookingTimesAdapter
    }

    @LayoutRes
    override fun getLayoutRes(): Int = R.layout.fragment_booking_calendar_substance

    companion object {
        /**
         * The simple class name, suitable as a fragment tag.
         */
        val TAG: String = SubstanceBookingCalendarFragment::class.java.simpleName

        /**
         * The argument keys are plain string literals, so the code that reads the arguments must
         * use exactly the same keys.
         */
        fun newInstance(serviceId: Int, categoryName: String, description: String, additionalServiceIds: List<Int>): SubstanceBookingCalendarFragment {
            val fragment = SubstanceBookingCalendarFragment()

            val bundle = Bundle()
            bundle.putInt("EXTRA_SERVICE_ID", serviceId)
            bundle.putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
            bundle.putString("EXTRA_DESCRIPTION", description)

            // Copied into an ArrayList because Bundle.putIntegerArrayList accepts only an
            // ArrayList, not any List.
            val intAdditionalServiceIds = ArrayList(additionalServiceIds)
            bundle.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", intAdditionalServiceIds)

            fragment.arguments = bundle
            return fragment
        }
    }

}

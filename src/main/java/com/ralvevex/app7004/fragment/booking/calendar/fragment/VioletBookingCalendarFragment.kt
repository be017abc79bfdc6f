/*
 * Shows a booking calendar screen in the brand color and builds it with its booking arguments. The
 * base class runs the screen's flow. This subclass supplies the layout, the staff, date and time
 * adapters, and a vertical times list. It colors its views after the base setup in initViews has
 * run.
 */
package com.ralvevex.app7004.fragment.booking.calendar.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app7004.recycler.adapter.booking.date.VioletBookingDateAdapter
import com.ralvevex.app7004.recycler.adapter.booking.staff.VioletBookingStaffAdapter
import com.ralvevex.app7004.recycler.adapter.booking.time.VioletBookingTimeAdapter
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.view

class VioletBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    /**
     * These views are looked up by id through the view delegate, so the layout from getLayoutRes
     * must contain these ids.
     */
    private val statusBar: View by view(R.id.statusBar)
    private val backgroundView: View by view(R.id.background_view)
    private val emptyLabel: TextView by view(R.id.empty_label)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun initViews() {
        super.initViews()
        // The arrows are tinted white so they stay visible on the brand-colored background set
        // below.
        arrowLeft.drawable.colorizeDrawable(Color.WHITE)
        arrowRight.drawable.colorizeDrawable(Color.WHITE)

        val brandColor = menuController.brandColor

        // The same brand color goes on the background, the date strip and the empty label, so all
        // three read as one surface.
        backgroundView.setBackgroundColor(brandColor)
        datesRv.setBackgroundColor(brandColor)
        emptyLabel.setBackgroundColor(brandColor)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getStaffAdapter() = VioletBookingStaffAdapter(menuController, onBookingStaffItemClick)
    override fun getDatesAdapter() = VioletBookingDateAdapter(onBookingDateClick)

    override fun initTimesRecycler() {
        timesRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter is stored in the shared bookingTimesAdapter field as well as attached to
        // timesRv.
        bookingTimesAdapter = VioletBookingTimeAdapter(menuController, onBookingTimeClick)
        timesRv.adapter = bookingTimesAdapter
    }

    override fun getLayoutRes() = R.layout.fragment_booking_calendar_violet

    companion object {

        /**
         * TAG holds the class's simple name, "VioletBookingCalendarFragment".
         */
        val TAG: String = VioletBookingCalendarFragment::class.java.simpleName

        fun newInstance(serviceId: Int, categoryName: String, description: String, additionalServiceIds: List<Int>): VioletBookingCalendarFragment {
            val fragment = VioletBookingCalendarFragment()
            val args = Bundle()
            args.putInt("EXTRA_SERVICE_ID", serviceId)
            args.putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
            args.putString("EXTRA_DESCRIPTION", description)
            // putIntegerArrayList needs an ArrayList, so the list is copied into one. For example,
            // listOf(3, 5) is stored as [3, 5].
            args.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Books a haircut with an extra service, a free slot, a coupon and cash payment, and opens and
 * declines an existing appointment, all through AppUi. Each result is checked in the backend's
 * bookings array. Calendar permissions are granted before each flow.
 */
package com.ralvevex.app7004.booking

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.AppUi
import com.ralvevex.app7004.R
import com.ralvevex.app7004.TestBackend
import com.ralvevex.app7004.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app7004.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app7004.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.AppointmentStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The views of the dialog on top, by their texts. */
/** Booking and my appointments as a user does them from the main menu, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BookingJobsTest {


    /** The device calendar is the boundary: with its permissions the app writes to it, which Robolectric has no provider for. */
    private fun grantCalendar() = shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

    /**
     * Reads the backend again on every call, so counts taken before and after a booking differ.
     */
    private fun bookings() = TestBackend.data().getAsJsonArray("bookings").map { it.asJsonObject }

    @Test
    fun bookAnAppointment() {
        val ui = AppUi.start(signedIn = true)
        grantCalendar()
        ui.openSection("Booking")
        ui.tap("Hair")
        ui.tap("Haircut")
        // the additional service in the haircut's panel (the list below also has it as a service)
        var extra = ui.views().first { it is TextView && it.isShown && it.text.toString() == "Hair wash" }
        // Climbs from the text to the first clickable ancestor, which holds the click.
        while (!extra.isClickable) extra = extra.parent as View
        extra.performClick()
        ui.tap(R.id.next_button)
        ui.waitForFragment(BaseBookingCalendarFragment::class.java)
        ui.waitFor { ui.rows(R.id.recycler_calendar) > 0 }
        // the first free slot
        val grid = ui.view<RecyclerView>(R.id.recycler_calendar)!!
        // Clicks each slot in turn until one makes next_button appear, and waitFor repeats the
        // scan while the grid is still filling.
        ui.waitFor { (0 until grid.childCount).any { grid.getChildAt(it).performClick(); ui.view<View>(R.id.next_button) != null } }
        ui.tap(R.id.next_button)
        ui.waitForFragment(BaseBookingConfirmFragment::class.java)
        // 45 min for $33 is the haircut with the wash; the BOOK5 coupon brings it to $28, so the
        // coupon is worth 5.
        ui.waitFor { ui.hasText("45 min / $33") }
        ui.tap(R.id.enter_coupon)
        ui.type(R.id.promocode, "BOOK5")
        ui.tap(R.id.confirm_button)
        ui.waitFor { ui.hasText("45 min / $28") }
        val before = bookings().size
        ui.tap(R.id.cash)
        ui.tap(R.id.confirm_button_booking)
        ui.waitFor { ShadowToast.getTextOfLatestToast() == "Booking confirmed" }
        // Only bookings added after the count taken above are kept, and single fails unless
        // exactly one was made.
        val booking = bookings().drop(before).single()
        // Service ids 1 and 2, the haircut and the wash, in that order.
        assertEquals(listOf(1, 2), booking.getAsJsonArray("items").map { it.asJsonObject["service_id"].asInt })
        assertEquals(28.0, booking["total_price"].asDouble, 0.001)
    }

    @Test
    fun myAppointmentsDetailsAndCancel() {
        val ui = AppUi.start(signedIn = true)
        grantCalendar()
        ui.openSection("My account")
        ui.tap("Appointments")
        ui.tap("901")
        ui.waitForFragment(BaseMyAppointmentInfoFragment::class.java)
        ui.waitFor { ui.hasText("Haircut, 30min") && ui.hasText("Clara") }
        ui.tap(R.id.decline_booking_button)
        ui.dialogTap("Decline")
        ui.waitFor { ShadowToast.getTextOfLatestToast() == "Appointment was declined" }
        // Compares the stored status with the ordinal of CANCELED, because the backend keeps the
        // status as a number.
        assertEquals(AppointmentStatus.CANCELED.ordinal, bookings().single { it["id"].asInt == 901 }["status"].asInt)
    }
}

/*
 * Each public request wraps its calendar work in a lambda for runWithPermission. That method runs
 * the lambda at once when both calendar permissions are held; otherwise it parks the lambda with
 * its onDone and asks the fragment. onRequestCalendarPermissionsResult then replays or drops the
 * parked work. Writes go through the ContentResolver to the first visible calendar, and failures
 * are logged rather than thrown.
 */
package com.ralvevex.app7004.util

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.provider.CalendarContract

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.ralvevex.app7004.model.booking.BookingConfirmResponse.BookingConfirmInfo
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.AppointmentModel

import java.util.TimeZone

import timber.log.Timber

/**
 * Writes booked appointments into the device calendar and removes declined ones. The calendar
 * permissions are asked through the fragment, which forwards the answer to
 * onRequestCalendarPermissionsResult; onDone runs whether or not they are granted.
 */
class CalendarHelper(private val fragment: Fragment) {

    /**
     * Only one request waits at a time: a second one made before the answer arrives replaces the
     * earlier action and onDone.
     */
    private var pendingAction: (() -> Unit)? = null
    private var pendingDone: (() -> Unit)? = null

    /**
     * All bookings run inside one runSafely call, so an exception on one booking skips the
     * bookings after it.
     */
    fun requestPermissionAndInsertToAndroidCalendar(bookings: List<BookingConfirmInfo>, onDone: () -> Unit) =
            runWithPermission({ bookings.forEach(::insertEvent) }, onDone)

    fun requestPermissionAndDeleteFromAndroidCalendar(appointment: AppointmentModel, onDone: () -> Unit) =
            runWithPermission({ deleteEvents(appointment.referenceNumber) }, onDone)

    /**
     * Meant to be called from the fragment's onRequestPermissionsResult; other request codes are
     * ignored.
     */
    fun onRequestCalendarPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != CALENDAR_PERMISSIONS_REQUEST_CODE) return
        val action = pendingAction
        val done = pendingDone
        // The fields are cleared before running, so a request made from action or done parks anew
        // instead of being wiped.
        pendingAction = null
        pendingDone = null
        // An empty result means the permission dialog was interrupted. That case, or any denial,
        // drops the action, but done still runs.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            runSafely(action)
        }
        done?.invoke()
    }

    private fun runWithPermission(action: () -> Unit, onDone: () -> Unit) {
        // A detached fragment writes nothing and calls onDone at once.
        val context = fragment.context ?: return onDone()
        val granted = PERMISSIONS.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        if (granted) {
            runSafely(action)
            onDone()
        } else {
            pendingAction = action
            pendingDone = onDone
            fragment.requestPermissions(PERMISSIONS, CALENDAR_PERMISSIONS_REQUEST_CODE)
        }
    }

    private fun runSafely(action: (() -> Unit)?) {
        try {
            action?.invoke()
        } catch (e: Exception) {
            Timber.w(e, "Device calendar not updated")
        }
    }

    /**
     * Returns the first visible calendar the provider lists, or null when there is none or the
     * query returns no cursor.
     */
    private fun calendarId(): Long? {
        val resolver = fragment.requireContext().contentResolver
        resolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
                "${CalendarContract.Calendars.VISIBLE} = 1", null, null)?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getLong(0)
        }
        return null
    }

    private fun insertEvent(booking: BookingConfirmInfo) {
        // With no visible calendar, the booking is skipped without an error.
        val calendarId = calendarId() ?: return
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, booking.title)
            // deleteEvents finds the events for a booking by this description.
            put(CalendarContract.Events.DESCRIPTION, booking.referenceNumber)
            put(CalendarContract.Events.DTSTART, booking.startDate.toDate().time)
            put(CalendarContract.Events.DTEND, booking.endDate.toDate().time)
            // The calendar provider requires a time zone on every inserted event.
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        fragment.requireContext().contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
    }

    /**
     * The events written for a booking carry its reference number as their description.
     */
    private fun deleteEvents(referenceNumber: String) {
        // An empty reference would match every event that has an empty description.
        if (referenceNumber.isEmpty()) return
        fragment.requireContext().contentResolver.delete(CalendarContract.Events.CONTENT_URI,
                "${CalendarContract.Events.DESCRIPTION} = ?", arrayOf(referenceNumber))
    }

    companion object {
        const val CALENDAR_PERMISSIONS_REQUEST_CODE = 7004
        private val PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }
}

package com.ralvevex.app7004.model.booking

import android.os.Parcelable
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * A bookable slot: services[i] starts at times[i] with staffs[i]. isFree is false for a taken
 * slot.
 */
@Parcelize
data class CalendarItem(
    val services: List<BookingService> = emptyList(),
    val staffs: List<Staff> = emptyList(),
    val times: List<LocalDateTime> = emptyList(),
    val isFree: Boolean = true
) : Parcelable

package com.ralvevex.app7004.model.booking

import com.ralvevex.app7004.model.booking.bookingservice.BookingService

/**
 * A service as opened for booking: the staff who serve it and the services booked with it (the
 * service first, then the chosen additional ones).
 */
data class Appointment(
    var id: Int = 0,
    var isGroupAppointment: Boolean = false,
    var staffs: List<Staff> = emptyList(),
    var services: List<BookingService> = emptyList()
)

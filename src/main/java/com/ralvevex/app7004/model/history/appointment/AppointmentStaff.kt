package com.ralvevex.app7004.model.history.appointment

/**
 * A staff member serving an appointment.
 */
data class AppointmentStaff(
    var name: String? = null,
    var imageName: String? = null,
    var comment: String? = null
)

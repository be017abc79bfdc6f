/*
 * Appointment states as Gson reads them from the JSON values 0, 1 and 2; setStatusCancelled
 * switches to CANCELED.
 */
package com.ralvevex.app7004.model.history.appointment.appointmentmodel

import com.google.gson.annotations.SerializedName

enum class AppointmentStatus {
    @SerializedName("0") BOOKED,
    @SerializedName("1") CANCELED,
    @SerializedName("2") COMPLETED
}

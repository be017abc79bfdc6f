/*
 * Pairs an appointment model with an Int position in one immutable value.
 */
package com.ralvevex.app7004.model.eventbus.booking

import com.ralvevex.app7004.model.history.appointment.appointmentmodel.AppointmentModel

data class DeclineAppointmentEvent(val appointment: AppointmentModel, val position: Int)

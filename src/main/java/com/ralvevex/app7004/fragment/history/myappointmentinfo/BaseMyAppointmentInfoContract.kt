/*
 * Defines the contract for the appointment detail screen. The view receives a loaded appointment,
 * a declined appointment or an error. The presenter asks for an appointment by its id or declines
 * a booking.
 */
package com.ralvevex.app7004.fragment.history.myappointmentinfo

import androidx.annotation.StringRes

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.AppointmentModel

interface BaseMyAppointmentInfoContract {
    interface View : OnDrawerOptionEnabled {
        fun onAppointmentReceived(response: AppointmentModel)
        fun onAppointmentDeclined(appointmentModel: AppointmentModel)
        /**
         * Either argument may be null, because the presenter passes this method straight through
         * as the repository's error callback.
         */
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)
        abstract fun requestAppointmentInfo(appointmentId: Int)
    }
}

/*
 * Passes the view's appointment requests to repositories reached through the menu controller and
 * sends each result back to the view. Both requests run in the coroutineContext inherited from
 * BasePresenter. Both report failures through view.showErrorToast.
 */
package com.ralvevex.app7004.fragment.history.myappointmentinfo

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.AppointmentModel

import timber.log.Timber

class BaseMyAppointmentInfoPresenter(private val view: BaseMyAppointmentInfoContract.View,
                                      private val menuController: MenuController) :
        BaseMyAppointmentInfoContract.Presenter() {

    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking ${appointmentModel.referenceNumber}")
        menuController.bookingRepository.declineBooking(appointmentModel.referenceNumber, coroutineContext, {
            // Passes back the same model the view supplied, so the view can match the decline to
            // what it already shows.
            view.onAppointmentDeclined(appointmentModel)
        }, view::showErrorToast)
    }

    override fun requestAppointmentInfo(appointmentId: Int) {
        Timber.d("requestAppointmentInfo" + appointmentId)
        // The loaded model goes straight to onAppointmentReceived with no mapping here.
        menuController.myAccountRepository.getMyAppointmentInfo(appointmentId, coroutineContext, view::onAppointmentReceived, view::showErrorToast)
    }

}

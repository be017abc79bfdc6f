package com.ralvevex.app7004.fragment.history.myappointmentlist

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.AppointmentModel
import timber.log.Timber

class MyAppointmentListPresenter(private val view: MyAppointmentListContract.View,
                                 private val menuController: MenuController) : MyAppointmentListContract.Presenter() {

    private var lastId : Int ?= null

    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking")
        menuController.bookingRepository.declineBooking(appointmentModel.referenceNumber, coroutineContext,
                { view.onAppointmentDeclined(appointmentModel) },
                view::showErrorToast
        )
    }

    override fun requestMyAppointmentsPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyAppointmentsPaginationInfo")
        lastId = if (isPagination) lastId else null
        menuController.myAccountRepository.getMyAppointmentPaginationInfo(lastId, coroutineContext,
                { paginationResponse ->
                    paginationResponse.data?.takeIf { it.isNotEmpty() }?.let { lastId = it.last().bookingInfoId }

                    view.onAppointmentPaginationInfoRequestSuccess(paginationResponse, isPagination)
                    view.hideLoading()
                },
                { code, message ->
                    view.showErrorToast(code, message)
                    view.hideLoading()
                }
        )
    }
}

/*
 * MVP contract for the user's appointment list. The presenter loads pages of appointments and
 * declines bookings. The view receives each page together with the isPagination flag, error
 * messages, and the appointment that was declined.
 */
package com.ralvevex.app7004.fragment.history.myappointmentlist

import androidx.annotation.StringRes
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.BasePaginationListView
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.AppointmentModel

interface MyAppointmentListContract {

    interface View : BasePaginationListView {

        /**
         * The view passes isPagination on to its adapter together with the page data.
         */
        fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean)

        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)

        fun onAppointmentDeclined(appointmentModel: AppointmentModel)
    }

    /**
     * Pairs with View: requests made here are answered through the View methods above.
     */
    abstract class Presenter : BasePresenter() {

        /**
         * False starts again from the first page; true continues after the last appointment loaded.
         */
        abstract fun requestMyAppointmentsPaginationInfo(isPagination: Boolean)

        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)
    }
}

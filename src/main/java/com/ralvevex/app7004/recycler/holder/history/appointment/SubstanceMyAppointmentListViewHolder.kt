/*
 * Shows an appointment with a single dot-formatted date taken from bookingDate and no separate
 * time view, after the base binding. The Substance variant of the decline helper sets up the
 * status button and receives this holder.
 */
package com.ralvevex.app7004.recycler.holder.history.appointment

import android.view.View
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app7004.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app7004.util.getDotDate

class SubstanceMyAppointmentListViewHolder(root: View, menuController: MenuController) : BaseMyAppointmentListViewHolder(root,
        menuController) {

    override fun initContent(model: AppointmentModel, position: Int) {
        super.initContent(model, position)
        dateTv.text = model.bookingDate.getDotDate()
        AppointmentDeclineHelper.initDeclineButtonSubstance(appointmentBtn, model, this)
    }
}

/*
 * Shows an appointment with its date and time in two text views, both formatted from bookingDate,
 * after the base class has stored the model and set the booking id. The Blueberry variant of the
 * decline helper then sets up the status button, and it receives this holder.
 */
package com.ralvevex.app7004.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app7004.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app7004.util.getSpaceDayMonth
import com.ralvevex.app7004.util.getTimeWeek

class BlueberryMyAppointmentListViewHolder(root: View, menuController: MenuController) : BaseMyAppointmentListViewHolder(root,
        menuController) {

    private val appointmentTime = root.findViewById<TextView>(R.id.booking_time_tv)

    override fun initContent(model: AppointmentModel, position: Int) {
        super.initContent(model, position)
        dateTv.text = model.bookingDate.getSpaceDayMonth()
        appointmentTime.text = model.bookingDate.getTimeWeek()
        AppointmentDeclineHelper.initDeclineButtonBlueberry(appointmentBtn, model, this)
    }
}

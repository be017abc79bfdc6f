/*
 * Binds one appointment to a list row: it stores the model and its position, shows the booking id,
 * and leaves the date and status-button text to subclasses through initContent. Tapping the row
 * opens the appointment's info screen by bookingInfoId. onClick posts a DeclineAppointmentEvent on
 * the default EventBus with the stored model and position. bind must run before either click,
 * because both read the lateinit appointment.
 */
package com.ralvevex.app7004.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.AppointmentModel
import org.greenrobot.eventbus.EventBus

abstract class BaseMyAppointmentListViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root),
        View.OnClickListener {

    protected val dateTv: TextView = root.findViewById<TextView>(R.id.booking_date_tv)!!
    protected val appointmentBtn: TextView = root.findViewById<TextView>(R.id.appointment_status)!!

    private val bookingIdTv = root.findViewById<TextView>(R.id.booking_id_tv)

    private lateinit var appointment : AppointmentModel
    private var appointmentPosition = 0

    /**
     * The whole row opens the info screen. A click that comes before bind would throw
     * UninitializedPropertyAccessException.
     */
    init {
        root.setOnClickListener {
            menuController.navigationController.goAppointmentInfo(appointment.bookingInfoId)
        }
    }

    fun bind(model: AppointmentModel, position: Int) {
        initContent(model, position)
    }

    /**
     * Overrides call super first, so the model and position are stored before the subclass fills
     * its own views.
     */
    @CallSuper
    protected open fun initContent(model: AppointmentModel, position: Int) {
        this.appointment = model
        this.appointmentPosition = position
        bookingIdTv.text = model.bookingId.toString()
    }

    override fun onClick(v: View) {
        val eventBus = EventBus.getDefault()
        // The position sent is the one captured at the last bind, not the adapter's current
        // position.
        eventBus.post(DeclineAppointmentEvent(appointment, appointmentPosition))
    }
}

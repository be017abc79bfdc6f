/*
 * Keeps the appointments shown in a RecyclerView. Row holders are built by the menu's main
 * template, and each holder is bound with its model and its position. updateAppointments either
 * replaces the whole list or appends one page of results. declineAppointment marks one entry
 * cancelled in place and refreshes only that row.
 */
package com.ralvevex.app7004.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app7004.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder

class MyAppointmentListAdapter(private val menuController: MenuController) :
        RecyclerView.Adapter<BaseMyAppointmentListViewHolder>() {

    private val appointments = mutableListOf<AppointmentModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyAppointmentListViewHolder =
            menuController.mainTemplate.createMyAppointmentListAdapterViewHolder(parent, menuController)

    override fun onBindViewHolder(holder: BaseMyAppointmentListViewHolder, position: Int) = holder.bind(appointments[position], position)

    override fun getItemCount(): Int = appointments.size

    fun declineAppointment(appointmentPosition: Int) {
        // A position outside the list, such as -1 or an index left over after the list was
        // replaced, is ignored instead of throwing.
        if (appointmentPosition in 0 until appointments.size) {
            val appointment = appointments[appointmentPosition]
            // The model is changed in place rather than removed, so notifyItemChanged rebinds the
            // same row to show its new status.
            appointment.setStatusCancelled()
            notifyItemChanged(appointmentPosition)
        }
    }

    fun updateAppointments(modelList: List<AppointmentModel>, isPagination: Boolean) {
        with(appointments) {
            if (!isPagination) {
                clear()
                addAll(modelList)
                notifyDataSetChanged()
            } else {
                addAll(modelList)
                // The inserted range starts at the old size. For example, with 20 rows and a page
                // of 10, size becomes 30 and rows 20 to 29 are announced; an empty page gives a
                // count of 0.
                notifyItemRangeInserted(size - modelList.size, modelList.size)
            }
        }
    }
}

/*
 * Shows a list of appointment staff entries as RecyclerView rows. Each row is inflated from the
 * layout the menu controller's main template names, and its holder also receives the controller.
 * The list starts empty until setModelList fills it.
 */
package com.ralvevex.app7004.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.history.appointment.AppointmentStaff
import com.ralvevex.app7004.recycler.holder.profile.MyBookingStaffViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class MyBookingStaffAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<MyBookingStaffViewHolder>() {

    private val modelList = mutableListOf<AppointmentStaff>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBookingStaffViewHolder =
            MyBookingStaffViewHolder(
                    parent.inflate(menuController.mainTemplate.getMyAppointmentInfoStaffItemLayoutId()),
                    menuController)

    override fun onBindViewHolder(holder: MyBookingStaffViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount() = modelList.size

    /**
     * Replaces the whole content with a copy of the given entries and redraws every row, since no
     * finer change notification is worked out.
     */
    fun setModelList(modelList: List<AppointmentStaff>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}

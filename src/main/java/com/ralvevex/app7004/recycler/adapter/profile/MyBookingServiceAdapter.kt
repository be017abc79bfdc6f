/*
 * Shows a list of appointment services as RecyclerView rows, one row per entry. The row layout
 * comes from the menu controller's main template. The adapter starts empty until setModelList
 * fills it.
 */
package com.ralvevex.app7004.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.history.appointment.AppointmentService
import com.ralvevex.app7004.recycler.holder.profile.MyBookingServiceViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class MyBookingServiceAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<MyBookingServiceViewHolder>() {

    private val modelList = mutableListOf<AppointmentService>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBookingServiceViewHolder =
            MyBookingServiceViewHolder(
                    parent.inflate(menuController.mainTemplate.getMyAppointmentInfoServiceItemLayoutId()))

    override fun onBindViewHolder(holder: MyBookingServiceViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount() = modelList.size

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * are not seen, then rebinds every row; an empty list clears the view.
     */
    fun setModelList(modelList: List<AppointmentService>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}

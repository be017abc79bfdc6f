/*
 * Lists daily schedule rows using a layout taken from the main template. Each row is formatted
 * with the time formatter held in the app config storage.
 */
package com.ralvevex.app7004.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.about.DailySchedule
import com.ralvevex.app7004.recycler.holder.about.ItemScheduleRowViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class ScheduleRecyclerAdapter(
        private val menuController: MenuController
) : RecyclerView.Adapter<ItemScheduleRowViewHolder>() {

    private val dailyScheduleList : MutableList<DailySchedule> = mutableListOf()

    /**
     * Clears and refills the list, then redraws every row; passing an empty list empties the view.
     */
    fun addAll(dailyScheduleList: List<DailySchedule>) {
        this.dailyScheduleList.clear()
        this.dailyScheduleList.addAll(dailyScheduleList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemScheduleRowViewHolder {
        // A single view type is used, so every row inflates the same template layout.
        return ItemScheduleRowViewHolder(parent.inflate(menuController.mainTemplate.getScheduleLayoutId()))
    }

    override fun onBindViewHolder(holder: ItemScheduleRowViewHolder, position: Int) {
        // The formatter is fetched again on every bind, so a changed time format appears on rows
        // as they are rebound.
        holder.bind(dailyScheduleList[position],
                menuController.appConfigStorage.timeFormat.formatter)
    }

    override fun getItemCount() = this.dailyScheduleList.size
}

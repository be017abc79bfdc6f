/*
 * Shows MyNotificationModel rows in a RecyclerView, one item_my_notification layout per holder,
 * each given the shared MenuController.
 */
package com.ralvevex.app7004.recycler.adapter.notification

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app7004.recycler.holder.notification.ProfileNotificationViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class ProfileNotificationAdapter(private val menuController: MenuController) :
    RecyclerView.Adapter<ProfileNotificationViewHolder>() {
    private val notifications = mutableListOf<MyNotificationModel>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProfileNotificationViewHolder(parent.inflate(R.layout.item_my_notification), menuController)
    override fun onBindViewHolder(holder: ProfileNotificationViewHolder, position: Int) = holder.bind(notifications[position])
    override fun getItemCount() = notifications.size

    /**
     * Clears before adding, so each call replaces rather than appends, and an empty modelList
     * leaves no rows; notifyDataSetChanged then rebinds every visible holder, since no finer
     * change is worked out.
     */
    fun setNotification(modelList: List<MyNotificationModel>) {
        notifications.clear()
        notifications.addAll(modelList)
        notifyDataSetChanged()
    }
}

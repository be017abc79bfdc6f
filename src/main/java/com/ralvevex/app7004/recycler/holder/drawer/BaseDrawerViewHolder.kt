/*
 * Binds one drawer row: a subclass supplies the background and text colours, and bind sets the
 * title, shows the chat badge through showNotificationBadgeIfNeed and sends row clicks to the
 * item's own listener. Subclasses that override bind must call it, because it fills the views they
 * share.
 */
package com.ralvevex.app7004.recycler.holder.drawer

import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.DrawerItem
import com.ralvevex.app7004.view.NotificationBadgeView

abstract class BaseDrawerViewHolder(itemView: View, @ColorInt protected val brandColor: Int)
    : RecyclerView.ViewHolder(itemView) {

    @ColorInt abstract fun getBackgroundColor(): Int
    @ColorInt abstract fun getTextColor(): Int

    private val drawerItemView: TextView = itemView.findViewById(R.id.item_text)
    private val notificationBadgeView: NotificationBadgeView = itemView.findViewById(R.id.notification_badge_view)

    @CallSuper
    open fun bind(drawerItem: DrawerItem) {
        // The subclass background colour is passed as the badge colour, so the badge matches the
        // row's styling.
        showNotificationBadgeIfNeed(drawerItem, getBackgroundColor(), getTextColor(), notificationBadgeView)
        drawerItemView.text = drawerItem.title
        itemView.setOnClickListener { drawerItem.onClickedListener.run() }
    }
}

/*
 * Shows the drawer badge only for chat items whose counter is above zero, and only then fills in
 * the count and colours.
 */
package com.ralvevex.app7004.recycler.holder.drawer

import androidx.annotation.ColorInt
import com.ralvevex.app7004.model.DrawerItem
import com.ralvevex.app7004.model.settings.NavigationItem
import com.ralvevex.app7004.util.extension.android.isVisible
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.view.NotificationBadgeView

internal fun showNotificationBadgeIfNeed(item: DrawerItem,
                                         @ColorInt brandColor: Int,
                                         @ColorInt textColor: Int,
                                         notificationBadgeView: NotificationBadgeView) {
    val counter = item.counter
    notificationBadgeView.setVisible(item.type == NavigationItem.MenuType.CHAT && counter > 0)
    // This reads back the visibility set just above. For a non-chat item or a counter of 0 the
    // badge is hidden, and its previous count and colours are left as they were.
    if (notificationBadgeView.isVisible()) {
        notificationBadgeView.setNotificationCount(counter)
        notificationBadgeView.setBadgeColor(brandColor)
        notificationBadgeView.setTextColor(textColor)
    }
}

/*
 * Base for navigation drawer states. Subclasses implement refreshUserProfile and can show or hide
 * the log-out view. updateItemCounter passes a menu type's counter to the adapter and does nothing
 * when the adapter is null.
 */
package com.ralvevex.app7004.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.app7004.model.settings.NavigationItem
import com.ralvevex.app7004.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app7004.util.extension.android.setVisible

abstract class BaseNavigationDrawerState(private val adapter: DrawerAdapter?,
                                         private val logOutView: View) {

    abstract fun refreshUserProfile()

    protected fun setLogOutVisibility(isVisible: Boolean) {
        logOutView.setVisible(isVisible)
    }

    @Throws(Throwable::class)
    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        adapter?.let {
            it.updateItemCounter(itemType, counter)
        }
    }
}

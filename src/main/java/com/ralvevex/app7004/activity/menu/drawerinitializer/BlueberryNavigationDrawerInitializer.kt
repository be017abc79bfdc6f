/*
 * Builds the side menu for an activity that must also be a MenuController. It locks the standard
 * start drawer closed and fills a recycler list with DrawerItem entries. It then wires the hide,
 * settings and logout controls. Icons and item decorations come from the controller's menu
 * template, entries from its menu config storage, and click actions from Runnables supplied by its
 * navigation controller. The returned drawer state holds the adapter and the logout view, and its
 * profile is refreshed once before it is handed back.
 */
package com.ralvevex.app7004.activity.menu.drawerinitializer

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.DrawerItem
import com.ralvevex.app7004.model.settings.NavigationItem.MenuType
import com.ralvevex.app7004.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app7004.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlidingRootNav
import timber.log.Timber

object BlueberryNavigationDrawerInitializer {

    fun init(activity: Activity, drawer: AnimationSpeedDrawerLayout, slidingRoot: SlidingRootNav): BaseNavigationDrawerState {
        // The cast throws ClassCastException unless the activity implements MenuController.
        return initNavigationDrawer(activity, activity as MenuController, drawer, slidingRoot)
    }

    private fun initNavigationDrawer(baseActivity: Activity, menuController: MenuController, drawerLayout: AnimationSpeedDrawerLayout, slidingRoot: SlidingRootNav): BaseNavigationDrawerState {
        Timber.d("initNavigationDrawer")

        val template = menuController.menuTemplate
        // With the start drawer locked closed it cannot be opened by a swipe; the hide icon below
        // closes the menu through slidingRoot instead.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START)
        drawerLayout.resetAnimationDuration()
        val recyclerView = baseActivity.findViewById<RecyclerView>(R.id.navigation_recycler)
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(baseActivity)
        recyclerView.layoutManager = layoutManager
        // Puts the scrollbar on the edge opposite the reading direction, as chosen by
        // getScrollBarPosition.
        recyclerView.setVerticalScrollbarPosition(getScrollBarPosition(baseActivity))
        for (itemDecoration in template.getItemDecorations(baseActivity)) {
            recyclerView.addItemDecoration(itemDecoration)
        }
        // Indexed by MenuType ordinal
        val drawerIcons = arrayOf(
            template.drawerFeedIcon,
            template.drawerShopIcon,
            template.drawerMyProfileIcon,
            template.drawerAboutIcon,
            template.drawerGalleryIcon,
            template.drawerChatIcon,
            template.drawerMySettingsIcon,
            template.drawerBookingIcon,
            template.drawerEventIcon,
            template.drawerTourIcon,
            template.drawerAddonIcon
        )
        val drawerItems: MutableList<DrawerItem> = ArrayList()
        // An entry leading back to the admin is added first, so it heads the list, and only when
        // an app id is stored. Its menu type is null and both numbers are -1. Its action clears
        // the controller's cache and finishes the activity.
        if (menuController.appIdStorage.isStored) {
            val backToAdminIcon = template.drawerBackToAdminIcon
            val backToAdminTitle = baseActivity.getString(R.string.BACK_TO_ADMIN)
            drawerItems.add(DrawerItem(backToAdminIcon, backToAdminTitle, null,
                -1, -1, Runnable {
                    menuController.disposeCache()
                    baseActivity.finish()
                }))
        }
        // Settings are excluded from the list because they get their own container further down.
        for ((type, title, id) in menuController.menuConfigStorage.navigationItems) {
            if (type == MenuType.MY_SETTINGS) {
                continue
            }
            // The array has eleven entries, so its order must follow MenuType's declaration order;
            // an ordinal of 11 or more would throw ArrayIndexOutOfBoundsException.
            val icon = drawerIcons[type.ordinal]
            // The unread counter is read again for every entry, and all entries get the
            // controller's current value.
            val unreadCounter = menuController.unreadMessagesConfig.unreadCounter
            val drawerRunnables = menuController.navigationController.getDrawerRunnables(type, id, true)
            drawerItems.add(DrawerItem(icon, title, type, id, unreadCounter, drawerRunnables))
        }
        val drawerAdapter = DrawerAdapter(drawerItems, menuController)
        recyclerView.adapter = drawerAdapter
        val drawerHideIcon = baseActivity.findViewById<ImageView>(R.id.drawer_hide_icon)
        drawerHideIcon.setOnClickListener { slidingRoot.closeMenu() }

        val settingsContainer = baseActivity.findViewById<LinearLayout>(R.id.settings_container)
        val settingsItemId = menuController.menuConfigStorage.findNavigationItemId(
            MenuType.MY_SETTINGS
        )
        // Without a configured settings item the settings row is hidden and gets no click
        // listener.
        if (settingsItemId == null) {
            settingsContainer.visibility = View.GONE
        } else {
            settingsContainer.setOnClickListener {
                Timber.d("onSettingsClick")
                // The settings Runnable is obtained when the row is clicked, not while the drawer
                // is being built.
                menuController.navigationController.getDrawerRunnables(
                    MenuType.MY_SETTINGS,
                    settingsItemId,
                    true
                ).run()
            }
        }
        val logoutContainer = baseActivity.findViewById<LinearLayout>(R.id.logout_container)
        logoutContainer.setOnClickListener {
            Timber.d("onLogoutClick")
            slidingRoot.closeMenu()
            // The user is logged out first and only then sent to the home page.
            with(menuController.navigationController) {
                goLogOut()
                goHomePage()
            }
        }
        val drawerState = BlueberryNavigationDrawerState(drawerAdapter, logoutContainer, menuController)
        // Sets the initial visibility of the logout row before the state is returned.
        drawerState.refreshUserProfile()
        return drawerState
    }

    /**
     * A right-to-left layout direction gives SCROLLBAR_POSITION_LEFT; any other direction gives
     * SCROLLBAR_POSITION_RIGHT.
     */
    private fun getScrollBarPosition(baseActivity: Activity): Int {
        val resources = baseActivity.resources
        val configuration = resources.configuration
        return if (configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL)
            View.SCROLLBAR_POSITION_LEFT
        else View.SCROLLBAR_POSITION_RIGHT
    }
}

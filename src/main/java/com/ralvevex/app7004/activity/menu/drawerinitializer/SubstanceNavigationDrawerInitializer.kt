/*
 * Builds the Substance-style navigation drawer for an activity and returns a state object that
 * keeps its account-dependent views current. The drawer container gets the brand gradient and its
 * size, and a slide listener scales the content behind it. The layout is then inflated into the
 * container, and the profile, log-out, hide and settings controls are wired. A RecyclerView is
 * filled with items built from the configured navigation entries. The public init casts the
 * activity to MenuController, so only activities implementing that interface can be passed.
 */
package com.ralvevex.app7004.activity.menu.drawerinitializer

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.DrawerItem
import com.ralvevex.app7004.model.settings.NavigationItem
import com.ralvevex.app7004.model.settings.brandgradient.colors
import com.ralvevex.app7004.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app7004.util.dp2px
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.ralvevex.app7004.view.substance.SubstanceDrawerUserProfileView

import timber.log.Timber

object SubstanceNavigationDrawerInitializer {

    fun init(
        activity: Activity,
        drawer: AnimationSpeedDrawerLayout,
        drawerContainer: LinearLayout,
        fragmentContainer: View
    ): BaseNavigationDrawerState {
        // The cast throws ClassCastException when the activity does not implement MenuController.
        return init(activity, activity as MenuController, drawer, drawerContainer, fragmentContainer)
    }

    private fun init(
        activity: Activity,
        menuController: MenuController,
        drawer: AnimationSpeedDrawerLayout,
        drawerContainer: LinearLayout,
        fragmentContainer: View
    ): BaseNavigationDrawerState {
        Timber.d("init")
        val resources = drawerContainer.resources
        drawerContainer.background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            menuController.brandGradient.colors())
        // The cast assumes the container's parent is an AnimationSpeedDrawerLayout. Its width
        // becomes MATCH_PARENT with a start margin of minus 64 dp, converted to pixels by dp2px.
        // Assigning the params back applies the change.
        val params = drawerContainer.layoutParams as AnimationSpeedDrawerLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.setMarginStart(-dp2px(resources, 64f))
        drawerContainer.layoutParams = params

        // scales the content behind the drawer while it slides
        class DrawerListener : AnimationSpeedDrawerLayout.SimpleDrawerListener() {

            val scaleMax = 1f
            val scaleMin = 1.03f

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Scale rises linearly with slideOffset: 0 gives 1, 0.5 gives 1 - (1 - 1.03) * 0.5
                // = 1.015, and 1 gives 1.03. The content therefore grows slightly as the drawer
                // opens.
                val slideScale = scaleMax - (scaleMax - scaleMin) * slideOffset
                fragmentContainer.scaleX = slideScale
                fragmentContainer.scaleY = slideScale
                // Runs on every slide event, so the keyboard is dismissed as soon as the drawer
                // starts moving.
                activity.hideKeyboard()
            }
        }
        drawer.addDrawerListener(DrawerListener())
        drawer.resetAnimationDuration()

        val drawerInflater = LayoutInflater.from(activity)
        // With attachToRoot true, inflate returns drawerContainer itself. Lookups on contentView
        // and drawerContainer therefore search the same tree.
        val contentView = drawerInflater.inflate(
            R.layout.content_navigation_drawer_substance, drawerContainer, true)
        val userProfileView: SubstanceDrawerUserProfileView = contentView.findViewById(R.id.user_profile)
        // When the profile is unavailable, the view keeps the visibility set in the layout and
        // gets no click listener.
        if (menuController.menuConfigStorage.menuConfig.isProfileAvailable) {
            userProfileView.visibility = View.VISIBLE
            userProfileView.menuController = menuController
            userProfileView.setOnClickListener {
                // The !! throws at click time if no MY_ACCOUNT navigation item is configured.
                val settingsItemId = menuController.menuConfigStorage.findNavigationItemId(NavigationItem.MenuType.MY_ACCOUNT)!!
                menuController.navigationController.getDrawerRunnables(NavigationItem.MenuType.MY_ACCOUNT,
                    settingsItemId, true).run()
            }
        }
        val logOutView: View = drawerContainer.findViewById(R.id.log_out_button)
        logOutView.setOnClickListener {
            LoggedUserSessionHelper.logOutUser(menuController.accountManager)
        }

        val navigationRecycler: RecyclerView = contentView.findViewById(R.id.navigation_recycler)
        // Fixed size means item changes do not trigger a relayout of the RecyclerView's own
        // bounds.
        navigationRecycler.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        navigationRecycler.layoutManager = layoutManager

        val menuItems: MutableList<DrawerItem> = ArrayList()
        val menuEntries = menuController.menuConfigStorage.navigationItems
        val menuTemplate = menuController.menuTemplate
        // Indexed by MenuType.ordinal in the loop below, so this order must match the enum's
        // declaration order. A type whose ordinal is 11 or more would throw
        // ArrayIndexOutOfBoundsException.
        val iconResIds = arrayOf(
            menuTemplate.drawerFeedIcon,
            menuTemplate.drawerShopIcon,
            menuTemplate.drawerMyProfileIcon,
            menuTemplate.drawerAboutIcon,
            menuTemplate.drawerGalleryIcon,
            menuTemplate.drawerChatIcon,
            menuTemplate.drawerMySettingsIcon,
            menuTemplate.drawerBookingIcon,
            menuTemplate.drawerEventIcon,
            menuTemplate.drawerTourIcon,
            menuTemplate.drawerAddonIcon)

        //adding "back to admin" drawer item
        if (menuController.appIdStorage.isStored) {
            // Added before the configured entries, so it appears first in the list. It has no menu
            // type, uses -1 for both ids, and its action clears the cache and finishes the
            // activity.
            val backToAdminItem = DrawerItem(
                menuTemplate.drawerBackToAdminIcon,
                resources.getString(R.string.BACK_TO_ADMIN),
                null,
                -1,
                -1,
                Runnable {
                    menuController.disposeCache()
                    activity.finish()
                })
            menuItems.add(backToAdminItem)
        }

        for (entry in menuEntries) {
            // These two types are reached through the settings button and the profile view, so
            // they get no list row.
            if (entry.type == NavigationItem.MenuType.MY_SETTINGS
                || entry.type == NavigationItem.MenuType.MY_ACCOUNT) continue

            val rsrcId = iconResIds[entry.type.ordinal]
            // Every row receives the same unread counter value.
            val unreadCounter = menuController.unreadMessagesConfig.unreadCounter
            val navigationController = menuController.navigationController
            val runnable = navigationController.getDrawerRunnables(entry.type, entry.itemId, true)
            val menuItem = DrawerItem(rsrcId, entry.name, entry.type, entry.itemId, unreadCounter, runnable)
            menuItems.add(menuItem)
        }
        val adapter = DrawerAdapter(menuItems, menuController)
        navigationRecycler.adapter = adapter

        val hideDrawerIcon: ImageView = drawerContainer.findViewById(R.id.drawer_hide_icon)
        hideDrawerIcon.setOnClickListener { drawer.closeDrawer(Gravity.START) }

        class SettingsClickListener(val settingsId: Int) : View.OnClickListener {
            override fun onClick(view: View) {
                Timber.d("onSettingsClick")
                menuController.navigationController.getDrawerRunnables(NavigationItem.MenuType.MY_SETTINGS,
                    settingsId, true).run()
            }
        }

        val settingsButton: FrameLayout = activity.findViewById(R.id.settings_button)
        // A null id means no MY_SETTINGS item is configured. The button is then hidden and never
        // gets a listener.
        val settingsId = menuController.menuConfigStorage.findNavigationItemId(NavigationItem.MenuType.MY_SETTINGS)
        if (settingsId == null) {
            settingsButton.visibility = View.GONE
        } else {
            settingsButton.setOnClickListener(SettingsClickListener(settingsId))
        }

        // The drawer is closed first, then the user is logged out, then the home page is opened.
        activity.findViewById<FrameLayout>(R.id.log_out_button).setOnClickListener {
            Timber.d("onLogoutClick")
            drawer.closeDrawer(Gravity.START)
            menuController.navigationController.goLogOut()
            menuController.navigationController.goHomePage()
        }

        // Refreshing once here shows the current account state before the caller uses the returned
        // object.
        val navigationDrawerState = SubstanceNavigationDrawerState(adapter, userProfileView, logOutView, menuController)
        navigationDrawerState.refreshUserProfile()
        return navigationDrawerState
    }
}

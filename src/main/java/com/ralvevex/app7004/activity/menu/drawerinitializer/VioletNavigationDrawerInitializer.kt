/*
 * Builds the violet-style navigation drawer inside the host activity. It inflates the layout into
 * the container, reads the activity as a MenuController for its config, template and navigation,
 * and in init sets the drawer width, the slide animation, the item list and the buttons. A drawer
 * listener passes the slide offset and bend direction to an AnimationController. That controller
 * also holds the recycler's layout manager, the log-out and settings buttons, and the wave
 * background. prepareState is called separately to get a state object bound to the log-out button.
 */
package com.ralvevex.app7004.activity.menu.drawerinitializer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.DrawerItem
import com.ralvevex.app7004.model.settings.NavigationItem
import com.ralvevex.app7004.model.template.violet.VioletMenuTemplate
import com.ralvevex.app7004.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app7004.util.dp2px
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.inflateAndAttach
import com.ralvevex.app7004.util.extension.android.isRtl
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.view.animation.BendDirection
import com.ralvevex.app7004.view.animation.WaveBackgroundView
import com.ralvevex.app7004.view.navigationdrawer.AnimationSpeedDrawerLayout
import timber.log.Timber

class VioletNavigationDrawerInitializer(private val activity: Activity,
                                        private val drawer: AnimationSpeedDrawerLayout,
                                        private val drawerContainer: LinearLayout) {

    private val menuController: MenuController
    private val template: VioletMenuTemplate
    private val hideDrawerBtn: ImageView
    private val logoutBtn: View
    private val settingsBtn: TextView
    private val linearLayoutManager: LinearLayoutManager
    private val animationController: AnimationController

    init {
        // The layout must be inflated before any findViewById call below, or those lookups would
        // find no views.
        drawerContainer.inflateAndAttach(R.layout.content_navigation_drawer_violet)
        // The casts here and on the next line throw ClassCastException unless the activity
        // implements MenuController and its menuTemplate is a VioletMenuTemplate.
        menuController = activity as MenuController
        template = menuController.menuTemplate as VioletMenuTemplate
        hideDrawerBtn = drawerContainer.findViewById(R.id.drawer_hide_icon)
        logoutBtn = drawerContainer.findViewById(R.id.log_out_button)
        settingsBtn = drawerContainer.findViewById(R.id.settingsButton)
        linearLayoutManager = LinearLayoutManager(activity)
        // The AnimationController gets the same LinearLayoutManager that setupDrawerItems later
        // assigns to the navigation recycler.
        animationController = AnimationController(linearLayoutManager, listOf(logoutBtn, settingsBtn),
                drawerContainer.findViewById<WaveBackgroundView>(R.id.waveBackground), activity.isRtl())

        setupDrawerView()
        setupFragmentContainerParallax()
        setupDrawerItems()
        setupSpecialButtons()
        setupCommonButton(settingsBtn, NavigationItem.MenuType.MY_SETTINGS)
        drawerContainer.findViewById<View>(R.id.logoBackground).setBackgroundColor(menuController.brandColor)
        drawerContainer.findViewById<View>(R.id.waveBackground).setBackgroundColor(menuController.brandColor)
    }

    private fun setupCommonButton(button: TextView, menuType: NavigationItem.MenuType) {
        // The first configured item of the given type wins. If the config has none, the button is
        // hidden rather than left without a click handler.
        val item = menuController.menuConfigStorage.navigationItems.firstOrNull { it.type == menuType }
        if (item != null) {
            button.setOnClickListener {
                // The drawer runnable is fetched from the navigation controller on each click, not
                // once at setup.
                menuController.navigationController.getDrawerRunnables(item.type, item.itemId, true).run()
            }
        } else {
            button.setVisible(false)
        }
    }

    fun prepareState(): VioletNavigationDrawerState {
        // No adapter is passed, and the log-out button is looked up again from the container.
        val state = VioletNavigationDrawerState(null, drawerContainer.findViewById(R.id.log_out_button), menuController)
        state.refreshUserProfile()
        return state
    }

    private fun setupSpecialButtons() {
        hideDrawerBtn.setOnClickListener { drawer.closeDrawer(GravityCompat.START) }
        // Log-out closes the drawer, then logs out, then navigates to the home page, in that
        // order.
        logoutBtn.setOnClickListener {
            drawer.closeDrawer(GravityCompat.START)
            val navigationController = menuController.navigationController
            navigationController.goLogOut()
            navigationController.goHomePage()
        }
    }

    private fun setupDrawerItems() {
        val navigationItems = menuController.menuConfigStorage.navigationItems
        // MY_SETTINGS is left out of the list because it is reached through the dedicated settings
        // button wired in init.
        val hiddenItemsByTemplate = setOf(
            NavigationItem.MenuType.MY_SETTINGS
        )

        val items = mutableListOf<DrawerItem>()
        // The back-to-admin entry is placed first, and only when an app id is stored. It has no
        // menu type and uses -1 for both the id and the counter fields.
        if (menuController.appIdStorage.isStored) {
            items.add(
                DrawerItem(
                    template.drawerBackToAdminIcon,
                    drawerContainer.resources.getString(R.string.BACK_TO_ADMIN),
                    null,
                    -1,
                    -1,
                    Runnable {
                        // The menu cache is disposed before the activity finishes and returns to
                        // the previous screen.
                        menuController.disposeCache()
                        activity.finish()
                    }
                )
            )
        }

        items.addAll(
            navigationItems.filter { it.type !in hiddenItemsByTemplate }
                .map { item ->
                    DrawerItem(
                            getDrawerIcon(item.type),
                            item.name,
                            item.type,
                            item.itemId,
                            menuController.unreadMessagesConfig.unreadCounter,
                            menuController.navigationController.getDrawerRunnables(item.type, item.itemId, true)
                    )
                }
        )

        val recycler = drawerContainer.findViewById<RecyclerView>(R.id.navigation_recycler)
        recycler.setHasFixedSize(true)
        recycler.layoutManager = linearLayoutManager
        recycler.adapter = DrawerAdapter(items, menuController)
    }

    private fun setupFragmentContainerParallax() {
        drawer.addDrawerListener(object : AnimationSpeedDrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // While the drawer still reports itself open, that is while it is closing, the
                // bend is START. While it is opening, the bend is END.
                animationController.bendDirection =
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        BendDirection.START
                    } else {
                        BendDirection.END
                    }
                animationController.drawerOffset = slideOffset
                Timber.d("current offset- $slideOffset")
                // The keyboard is hidden on every slide step, so it never stays over a moving
                // drawer.
                activity.hideKeyboard()
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // The offset is pinned to exactly 1f once the drawer is fully open, because the
                // last slide callback may stop short of it.
                animationController.drawerOffset = 1f
            }
        })
    }

    private fun setupDrawerView() {
        // Full-width drawer, pulled 64dp past the start edge
        val params = drawerContainer.layoutParams as AnimationSpeedDrawerLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The start margin is 64dp converted to pixels by dp2px and negated. With a full-width
        // drawer, this pulls the container past the start edge by that amount.
        params.setMarginStart(-dp2px(drawerContainer.resources, 64f))
        drawerContainer.layoutParams = params
        drawer.setAnimationDuration(400)
    }

    @DrawableRes
    private fun getDrawerIcon(type: NavigationItem.MenuType): Int? = when (type) {
        NavigationItem.MenuType.FEED -> template.drawerFeedIcon
        NavigationItem.MenuType.SHOP -> template.drawerShopIcon
        NavigationItem.MenuType.MY_ACCOUNT -> template.drawerMyProfileIcon
        NavigationItem.MenuType.ABOUT -> template.drawerAboutIcon
        NavigationItem.MenuType.GALLERY -> template.drawerGalleryIcon
        NavigationItem.MenuType.CHAT -> template.drawerChatIcon
        NavigationItem.MenuType.MY_SETTINGS -> template.drawerMySettingsIcon
        NavigationItem.MenuType.BOOKING -> template.drawerBookingIcon
        NavigationItem.MenuType.EVENTS -> template.drawerEventIcon
        NavigationItem.MenuType.TOURS -> template.drawerAddonIcon
        NavigationItem.MenuType.ADDONS -> template.drawerAddonIcon
    }

}

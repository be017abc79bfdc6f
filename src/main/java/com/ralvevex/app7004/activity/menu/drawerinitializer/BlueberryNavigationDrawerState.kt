/*
 * Keeps the drawer's adapter and logout view. refreshUserProfile shows the logout row only while
 * the controller's accountManager reports that an account exists.
 */
package com.ralvevex.app7004.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.adapter.drawer.DrawerAdapter

class BlueberryNavigationDrawerState(
    adapter: DrawerAdapter,
    logOutView: View,
    val menuController: MenuController
) : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        setLogOutVisibility(menuController.accountManager.isAccountExist)
    }
}

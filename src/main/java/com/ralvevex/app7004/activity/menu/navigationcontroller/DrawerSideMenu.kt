/*
 * Adapts an AnimationSpeedDrawerLayout to SideMenu, treating the drawer anchored at the start edge
 * as the menu.
 */
package com.ralvevex.app7004.activity.menu.navigationcontroller

import android.view.Gravity

import com.ralvevex.app7004.view.navigationdrawer.AnimationSpeedDrawerLayout

class DrawerSideMenu(private val drawerLayout: AnimationSpeedDrawerLayout) : SideMenu {

    /**
     * Only the start-edge drawer is checked, and Gravity.START follows layout direction, so in
     * right-to-left layouts this is the right-hand drawer.
     */
    override fun isMenuOpen(): Boolean {
        return drawerLayout.isDrawerOpen(Gravity.START)
    }

    override fun setMenuOpen(value: Boolean) {
        if (value) {
            drawerLayout.openDrawer(Gravity.START)
        } else {
            drawerLayout.closeDrawer(Gravity.START)
        }
    }
}

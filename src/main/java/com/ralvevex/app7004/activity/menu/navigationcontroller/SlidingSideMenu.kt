/*
 * Adapts a SlidingRootNav to SideMenu, reading its isMenuOpened flag and mapping the open flag to
 * openMenu or closeMenu.
 */
package com.ralvevex.app7004.activity.menu.navigationcontroller

import com.yarolegovich.slidingrootnav.SlidingRootNav

class SlidingSideMenu(private val slidingRootNav: SlidingRootNav) : SideMenu {

    override fun isMenuOpen(): Boolean {
        return slidingRootNav.isMenuOpened
    }

    override fun setMenuOpen(value: Boolean) {
        if (value) {
            slidingRootNav.openMenu()
        } else {
            slidingRootNav.closeMenu()
        }
    }
}

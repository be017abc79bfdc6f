/*
 * Abstracts querying, opening and closing a side menu, independent of the widget behind it.
 */
package com.ralvevex.app7004.activity.menu.navigationcontroller

interface SideMenu {

    fun isMenuOpen(): Boolean
    fun setMenuOpen(value: Boolean)
}

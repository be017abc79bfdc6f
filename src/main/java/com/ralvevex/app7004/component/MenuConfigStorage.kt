/*
 * Declares storage for a menu configuration: storing and validating it, dropping its cache, and
 * looking up navigation item ids and titles by menu type or id; only the id lookup may return
 * null.
 */
package com.ralvevex.app7004.component

import com.ralvevex.app7004.model.settings.NavigationItem
import com.ralvevex.app7004.model.settings.menu.MenuConfig

interface MenuConfigStorage {
    fun isValid(): Boolean
    fun store(menuConfig: MenuConfig)
    fun disposeCache()
    val menuConfig: MenuConfig
    fun findNavigationItemId(type: NavigationItem.MenuType): Int?
    fun findNavigationItemTitleById(itemId: Int): String
    fun findNavigationItemTitleByType(type: NavigationItem.MenuType): String
    val navigationItems: List<NavigationItem>
}

/*
 * Supplies a singleton MenuConfigStorage that keeps a menu configuration and its navigation items
 * as Gson JSON strings under two SharedPreferences keys. Both cached properties share one
 * ResettableLazyManager, so each is parsed once on first read and reparsed only after store or
 * disposeCache resets that manager. store writes both keys before resetting, so the next read sees
 * the new data. The lookup helpers all read through the cached navigationItems list.
 */
package com.ralvevex.app7004.component.module

import android.content.SharedPreferences
import com.ralvevex.app7004.component.MenuConfigStorage
import com.ralvevex.app7004.model.settings.NavigationItem
import com.ralvevex.app7004.model.settings.menu.MenuConfig
import com.ralvevex.app7004.util.ListParameterizedType
import com.ralvevex.app7004.util.ResettableLazyManager
import com.ralvevex.app7004.util.resettableLazy
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class MenuConfigStorageModule {

    companion object {
        /**
         * Key for the whole MenuConfig JSON; isValid and menuConfig both read it.
         */
        private const val MENU_CONFIG_PREF = "MENU_CONFIG_PREF"
        /**
         * Key for the navigation item list, written separately from the config that contains it.
         */
        private const val NAVIGATION_ITEMS_PREF = "NAVIGATION_ITEMS_PREF"
    }

    @Provides
    @Singleton
    internal fun provideMenuConfigStorage(sharedPreferences: SharedPreferences, gson: Gson): MenuConfigStorage
            = object : MenuConfigStorage {

        // A single reset clears both lazy properties below together.
        private val resettableLazyManager = ResettableLazyManager()

        override val menuConfig: MenuConfig by resettableLazy(resettableLazyManager) {
            // Reading this before anything is stored throws, because a missing key yields a null
            // parse that !! rejects; isValid checks the key without this cache.
            MENU_CONFIG_PREF.restoreJsonObject(MenuConfig::class.java)!!
        }

        override val navigationItems: List<NavigationItem> by resettableLazy(resettableLazyManager) {
            // The parsed list goes into a fresh ArrayList, so the cached value is a separate list
            // from the one Gson built.
            val items = ArrayList<NavigationItem>()
            items.addAll(NAVIGATION_ITEMS_PREF.restoreJsonList(NavigationItem::class.java))
            return@resettableLazy items
        }

        // Re-reads the stored config rather than touching menuConfig, so a missing key gives false
        // instead of throwing.
        override fun isValid()
                = MENU_CONFIG_PREF.restoreJsonObject(MenuConfig::class.java) != null && navigationItems.isNotEmpty()

        override fun store(menuConfig: MenuConfig) {
            menuConfig.storeJsonObject(MENU_CONFIG_PREF)
            // Stored as a separate entry so navigationItems can be loaded without parsing the
            // whole config.
            menuConfig.navigationItems.storeJsonObject(NAVIGATION_ITEMS_PREF)
            // SharedPreferences.apply updates the in-memory values at once, so the reset lazies
            // reload the data written just above.
            resettableLazyManager.reset()
        }

        override fun disposeCache() {
            resettableLazyManager.reset()
        }

        override fun findNavigationItemTitleByType(type: NavigationItem.MenuType)
                = navigationItems.first { it.type == type }.name

        override fun findNavigationItemTitleById(itemId: Int)
                = navigationItems.first { it.itemId == itemId }.name

        override fun findNavigationItemId(type: NavigationItem.MenuType): Int? {
            // Unlike the title lookups, a missing type gives null rather than an exception.
            return navigationItems.firstOrNull { it.type == type }?.itemId
        }

        private fun Any.storeJsonObject(key: String) {
            val jsonObject = gson.toJson(this)
            sharedPreferences.edit()
                    .putString(key, jsonObject)
                    .apply()
        }

        private fun <T> String.restoreJsonObject(classOfT: Class<T>): T {
            val jsonString = sharedPreferences.getString(this, null)
            return gson.fromJson(jsonString, classOfT)
        }

        private fun <T> String.restoreJsonList(classOfT: Class<T>): List<T> {
            val jsonString = sharedPreferences.getString(this, "")
            // ListParameterizedType gives Gson the element class, so the result holds
            // NavigationItem objects rather than untyped maps.
            return gson.fromJson(jsonString, ListParameterizedType(classOfT))
        }
    }
}

/*
 * Walks the main menu's drawer in two templates and checks that each item opens its section's
 * fragment, then follows the back key through the sections. sections is a linked map, so the items
 * are opened in the order written. A signed-in user is used for the drawer walk, so My account
 * leads to the profile.
 */
package com.ralvevex.app7004.activity.menu

import androidx.fragment.app.Fragment
import com.ralvevex.app7004.AppUi
import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app7004.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app7004.fragment.addon.BaseAddonFragment
import com.ralvevex.app7004.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app7004.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app7004.fragment.events.list.BaseEventsFragment
import com.ralvevex.app7004.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app7004.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app7004.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app7004.fragment.shop.category.BaseShopCategoriesFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main menu: its drawer items and the back key, as the user uses them. */
@RunWith(RobolectricTestRunner::class)
class MenuJobsTest {

    /**
     * Maps each drawer title to the fragment class that title must open.
     */
    private val sections = linkedMapOf<String, Class<out Fragment>>(
            "Shop" to BaseShopCategoriesFragment::class.java,
            "Booking" to BaseBookingCategoryFragment::class.java,
            "Events" to BaseEventsFragment::class.java,
            "Gallery" to BaseGalleryFilesFragment::class.java,
            "Chat" to BaseChatHistoryFragment::class.java,
            "About us" to BaseAboutUsFragment::class.java,
            "My account" to BaseMyProfileFragment::class.java,
            "Our menu" to BaseAddonFragment::class.java)

    @Test
    fun eachDrawerItemOpensItsSection() = listOf("BLUEBERRY" to "ESSENTIAL", "VIOLET_DREAMS" to "VIOLET_DREAMS").forEach { (style, menu) ->
        val ui = AppUi.start(style, menu, signedIn = true)
        for ((title, section) in sections) {
            ui.openSection(title)
            ui.waitForFragment(section)
        }
        // Settings is checked separately, outside the map, by opening the drawer and tapping its
        // title.
        ui.openMenu()
        ui.tap("Settings")
        ui.waitForFragment(MySettingsFragment::class.java)
    }

    @Test
    fun backReturnsToThePreviousSection() {
        val ui = AppUi.start()
        ui.openSection("Shop")
        ui.waitForFragment(BaseShopCategoriesFragment::class.java)
        ui.openSection("Events")
        ui.waitForFragment(BaseEventsFragment::class.java)
        // The first back returns to Shop and the second to the news feed the app starts on.
        ui.activity.onBackPressed()
        ui.waitForFragment(BaseShopCategoriesFragment::class.java)
        ui.activity.onBackPressed()
        ui.waitForFragment(BaseNewsFeedFragment::class.java)
        // Events must be gone once back has moved past it.
        assertTrue(ui.fragment(BaseEventsFragment::class.java) == null)
    }
}

package com.ralvevex.app7004.activity

import com.ralvevex.app7004.AppUi
import com.ralvevex.app7004.fragment.feed.newsfeed.BaseNewsFeedFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start as a user sees it: the launcher's splash fetches the configuration from the backend
 * stand-in and opens the main menu, which opens the first section. It prints what the main menu
 * shows (the README's start command runs it).
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun startsWithItsDrawer(style: String, menu: String) {
        val ui = AppUi.start(style, menu)
        ui.openMenu()
        println("[main menu $style/$menu] " + ui.drawerTitles().joinToString(" | "))
        assertTrue(ui.fragment(BaseNewsFeedFragment::class.java) != null)
        assertTrue(ui.drawerTitles().containsAll(listOf("Shop", "Booking", "Gallery", "Chat")))
    }

    @Test
    fun essentialMenuWithTheBlueberryTemplate() = startsWithItsDrawer("BLUEBERRY", "ESSENTIAL")

    @Test
    fun substanceMenuWithTheSubstanceTemplate() = startsWithItsDrawer("SUBSTANCE", "SUBSTANCE")

    @Test
    fun violetMenuWithTheVioletTemplate() = startsWithItsDrawer("VIOLET_DREAMS", "VIOLET_DREAMS")
}

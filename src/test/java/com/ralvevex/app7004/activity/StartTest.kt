package com.ralvevex.app7004.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvevex.app7004.TestBackend
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.activity.splash.SplashActivity
import com.ralvevex.app7004.fragment.feed.newsfeed.BaseNewsFeedFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start as a user sees it: the launcher's splash fetches the configuration from the backend
 * stand-in and opens the main menu, which opens the first section. It prints what each screen
 * shows (the README's start command runs it).
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(name: String, activity: Activity) = println("[$name] " + texts(activity.window.decorView).joinToString(" | "))

    private fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun splashOpensTheMainMenuAndItsFirstSection() {
        TestBackend.server
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show("splash", splash)
        var next: Intent? = null
        idleUntil { next = shadowOf(splash).nextStartedActivity ?: next; next?.component?.className == MenuActivity::class.java.name }
        assertEquals(MenuActivity::class.java.name, next?.component?.className)

        val menu = Robolectric.buildActivity(MenuActivity::class.java, next).setup().get()
        idleUntil(5_000) { false }
        show("main menu", menu)
        assertTrue(menu.supportFragmentManager.fragments.any { it is BaseNewsFeedFragment })
    }
}

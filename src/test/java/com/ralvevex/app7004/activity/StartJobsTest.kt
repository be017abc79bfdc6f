/*
 * Runs the start-up paths one at a time: the splash retry after an unreachable server, an admin
 * preview opened with an app id, and the private app's two login screens. It also covers a session
 * ended on the backend and the menu's server, login, share and rate popups. withConfig swaps one
 * app_config value and restores the old one in finally, so each test leaves the configuration as
 * it found it. Activities after the first are built by hand from the intent the previous one
 * started, which AppUi.nextStarted returns.
 */
package com.ralvevex.app7004.activity

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ralvevex.app7004.AppUi
import com.ralvevex.app7004.Configuration
import com.ralvevex.app7004.NetworkGraph
import com.ralvevex.app7004.R
import com.ralvevex.app7004.TestBackend
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.activity.privateapp.LoginOneActivity
import com.ralvevex.app7004.activity.privateapp.LoginTwoActivity
import com.ralvevex.app7004.activity.splash.SplashActivity
import com.ralvevex.app7004.component.stat.MarketingPopupConfig
import com.ralvevex.app7004.fragment.account.MyAccountFragment
import com.ralvevex.app7004.fragment.account.logindialog.BaseLoginDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The start's own jobs: retry, preview, private login, sign-in on 401, and the menu's popups. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {

    /**
     * A getter, so every use reads TestBackend.server again.
     */
    private val backend get() = TestBackend.server

    /**
     * Keeps only the texts of TextViews among the dialog's views and drops every other view.
     */
    private fun dialogTexts(ui: AppUi): List<String> = ui.dialogViews().mapNotNull { (it as? TextView)?.text?.toString() }

    private fun <T> withConfig(key: String, value: com.google.gson.JsonElement, block: () -> T): T {
        // The change returns the old element, which the finally block puts back; for an absent key
        // that is null, and Gson's add then stores JsonNull.
        val old = TestBackend.change { it.getAsJsonObject("app_config").run { get(key).also { add(key, value) } } }
        try {
            return block()
        } finally {
            TestBackend.change { it.getAsJsonObject("app_config").add(key, old) }
        }
    }

    @Test
    fun pullDownRetriesWhenTheServerWasUnreachable() {
        // The splash starts while the server is unreachable; the finally block restores
        // reachability so a failure cannot leave it off.
        backend.setReachable(false)
        val splash = try {
            AppUi.launchSplash().also { AppUi(it).idle(3_000) }
        } finally {
            backend.setReachable(true)
        }
        // No started activity means the splash stayed where it was after the failed fetch.
        assertNull(shadowOf(splash).nextStartedActivity)
        val refresh = splash.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // the user's pull: down on the splash, drag, release
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f)
                .forEach { (action, y) -> refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0)) }
        // The pull fetches again, and the menu activity being started shows that the fetch
        // succeeded.
        AppUi(splash).waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MenuActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun previewOfAnAppIdGoesBackToAdmin() {
        // APP_ID_EXTRA carries the configured app id into the splash, which is how a preview is
        // started.
        val intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
                .putExtra("APP_ID_EXTRA", Configuration.APP_ID)
        // Builds the menu from the intent that the splash started.
        val ui = AppUi(Robolectric.buildActivity(MenuActivity::class.java, AppUi.nextStarted(AppUi.launchSplash(intent))).setup().get())
        ui.idle()
        ui.openMenu()
        ui.tap("Back to admin")
        // Back to admin finishes the menu activity.
        assertTrue(ui.activity.isFinishing)
    }

    @Test
    fun privateAppOpensAfterLoginOneOrTwo() {
        // Pairs each login template with the activity the splash must start for it.
        for ((type, screen) in listOf("LOGIN_ONE" to LoginOneActivity::class.java, "LOGIN_TWO" to LoginTwoActivity::class.java)) {
            TestBackend.change { it.getAsJsonObject("app_config").getAsJsonObject("app_style").addProperty("login_template_type", type) }
            // is_private is on only inside this block, and the block returns the intent that the
            // login screen started.
            val menu = withConfig("is_private", com.google.gson.JsonPrimitive(true)) {
                val next = AppUi.nextStarted(AppUi.launchSplash())
                assertEquals(screen.name, next?.component?.className)
                val login = AppUi(Robolectric.buildActivity(screen, next).setup().get())
                login.type(R.id.email_edit, "anna@example.com")
                login.type(R.id.password_edit, "anna1234")
                login.tap(R.id.login_btn)
                AppUi.nextStarted(login.activity)
            }
            assertEquals(MenuActivity::class.java.name, menu?.component?.className)
            // Removing the account makes the second pass sign in again.
            NetworkGraph(RuntimeEnvironment.getApplication()).accountManager.removeAccount()
        }
        // Sets the template to LOGIN_ONE once both passes are done.
        TestBackend.change { it.getAsJsonObject("app_config").getAsJsonObject("app_style").addProperty("login_template_type", "LOGIN_ONE") }
    }

    @Test
    fun anEndedSessionTakesTheUserToSignIn() {
        val ui = AppUi.start(signedIn = true)
        // Ending the sessions on the backend makes it reject the stored token, so My account then
        // shows MyAccountFragment.
        backend.endSessions()
        ui.openSection("My account")
        ui.waitForFragment(MyAccountFragment::class.java)
    }

    @Test
    fun serverPopupShowsOnItsSection() {
        // A popup whose trigger is SHOP, expected to show when the Shop section opens.
        val popup = JsonObject().apply {
            addProperty("title", "Summer sale"); addProperty("description", "All hats half price"); addProperty("trigger", "SHOP")
        }
        withConfig("app_popups", JsonArray().apply { add(popup) }) {
            val ui = AppUi.start()
            ui.openSection("Shop")
            ui.idle()
            assertTrue(dialogTexts(ui).containsAll(listOf("Summer sale", "All hats half price")))
        }
    }

    @Test
    fun loginPopupShowsToAGuestAfterAWhile() {
        withConfig("is_auth_popup_enable", com.google.gson.JsonPrimitive(true)) {
            val ui = AppUi.start()
            // Moves the main looper 21 seconds ahead, past the wait before the popup shows to a
            // guest.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
            ui.idle()
            assertTrue(ui.fragment(BaseLoginDialogFragment::class.java) != null)
        }
    }

    @Test
    fun shareDialogShowsOnceItsTimeIsUp() {
        // Adds the whole share threshold to the stored time, so the next start finds it reached.
        MarketingPopupConfig(NetworkGraph(RuntimeEnvironment.getApplication()).preferences)
                .increaseTillShareDuration(Configuration.DEFAULT_SHARE_TIME_THRESHOLD)
        val ui = AppUi.start()
        assertTrue(dialogTexts(ui).contains("Share the app with your friends"))
    }

    @Test
    fun rateDialogShowsWhenItsCounterIsReached() {
        val config = MarketingPopupConfig(NetworkGraph(RuntimeEnvironment.getApplication()).preferences)
        // Brings the counter to one below the rate threshold; the post sent below supplies the
        // last step.
        repeat(Configuration.DEFAULT_RATE_COUNTER_THRESHOLD - 1) { config.incrementTillRateCounter() }
        val ui = AppUi.start(signedIn = true)
        ui.tap("New post")
        ui.type(R.id.commentText, "Rated post")
        ui.tap(R.id.sendImage)
        ui.dialogTap(ui.activity.getString(R.string.RATE_DIALOG_OK))
        // The dialog's OK opens the store page for the app's package, and isRated is stored
        // afterwards.
        assertEquals("market://details?id=com.ralvevex.app7004", shadowOf(ui.activity).nextStartedActivity.dataString)
        assertTrue(config.isRated)
    }
}

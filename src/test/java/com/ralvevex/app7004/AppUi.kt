package com.ralvevex.app7004

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.activity.menu.navigationcontroller.NavigationControllerImpl
import com.ralvevex.app7004.activity.menu.navigationcontroller.SideMenu
import com.ralvevex.app7004.activity.splash.SplashActivity
import com.ralvevex.app7004.model.account.acountmodel.Account
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Drives the app as a user does: the launcher's splash against the backend stand-in, then the main
 * menu, its drawer items and the views of the screen on top, by their texts and ids.
 */
class AppUi(val activity: Activity, private val controller: ActivityController<out Activity>? = null) {

    companion object {
        /**
         * Runs the app until done, for timeoutMs of the app's clock: each loop moves it 20 ms, however slow the machine,
         * and the wall clock is let catch up with it, so the background threads get at least as long.
         */
        fun idleUntil(timeoutMs: Long = 20_000, frame: () -> Unit = {}, done: () -> Boolean): Boolean {
            val appStart = SystemClock.uptimeMillis()
            val wallStart = System.currentTimeMillis()
            var ok = done()
            while (!ok && SystemClock.uptimeMillis() - appStart < timeoutMs) {
                frame()
                // the app's delayed posts and animations run as its clock moves
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
                Thread.sleep(((SystemClock.uptimeMillis() - appStart) - (System.currentTimeMillis() - wallStart)).coerceAtLeast(0))
                ok = done()
            }
            return ok
        }

        /** Signs a seeded user in and keeps the account, as the sign-in screen does. */
        fun signIn(email: String = "anna@example.com", password: String = "anna1234") {
            val graph = NetworkGraph(RuntimeEnvironment.getApplication())
            graph.signIn(email, password)
            graph.accountManager.storeAccount(call<Account> { c, ok, err -> graph.account.getAccount(c, ok, err) })
        }

        /** Launches the splash with the stand-in's style (template, menu type) and opens the main menu it starts. */
        fun start(style: String = "BLUEBERRY", menu: String = "ESSENTIAL", signedIn: Boolean = false): AppUi {
            TestBackend.server.setStyle(style, menu)
            // the screens of an earlier start stay alive in this JVM: off the event bus, or they act on this start's events
            val bus = EventBus.getDefault()
            (EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<*, *>)
                    .keys.toList().forEach { bus.unregister(it) }
            if (signedIn) signIn()
            val next = nextStarted(launchSplash())
            assertEquals(MenuActivity::class.java.name, next?.component?.className)
            val controller = Robolectric.buildActivity(MenuActivity::class.java, next).setup()
            val ui = AppUi(controller.get(), controller)
            ui.idle()
            return ui
        }

        /** The launcher's splash (or one started with this intent), the user having granted its permissions. */
        fun launchSplash(intent: Intent? = null): SplashActivity {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        }

        /** The next activity this one starts, waiting for it a while. */
        fun nextStarted(activity: Activity, timeoutMs: Long = 20_000): Intent? {
            idleUntil(timeoutMs) { shadowOf(activity).peekNextStartedActivity() != null }
            return shadowOf(activity).nextStartedActivity
        }
    }

    val root: View get() = activity.window.decorView

    /** The screen as the system rebuilds it from its saved state, as after a rotation. */
    fun recreate(): AppUi = AppUi(controller!!.recreate().get(), controller).also { it.idle() }

    private val canvas by lazy { Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)) }

    /** Draws a frame at the app's clock, as the screen does: drawer, scroll and view animations move on while views draw. */
    private fun frame() {
        val attachInfo = View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(root)
        attachInfo?.javaClass?.getDeclaredField("mDrawingTime")?.apply { isAccessible = true }?.setLong(attachInfo, SystemClock.uptimeMillis())
        root.draw(canvas)
    }

    fun idle(ms: Long = 1_500) = idleUntil(ms, ::frame) { false }

    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) = check(idleUntil(timeoutMs, ::frame, done)) { "timed out; screen shows ${texts()}" }

    fun views(from: View = root): List<View> = listOf(from) +
            if (from is ViewGroup) (0 until from.childCount).flatMap { views(from.getChildAt(it)) } else emptyList()

    private fun shown(view: View): Boolean = view.isShown

    fun texts(): List<String> = views().filter { it is TextView && shown(it) }
            .mapNotNull { (it as TextView).text?.toString()?.takeIf { text -> text.isNotBlank() } }

    fun textView(text: String): TextView? = views().lastOrNull { it is TextView && shown(it) && it.text?.toString() == text } as TextView?

    fun hasText(text: String) = textView(text) != null

    /** Taps the shown view with this text, or its nearest clickable parent (a row, a drawer item). */
    fun tap(text: String) {
        waitFor { hasText(text) }
        var view: View = textView(text)!!
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        idle()
    }

    /** The views of the dialog on top, while it shows. */
    fun dialogViews(): List<View> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { views(it) } ?: emptyList()

    /** Taps the dialog's shown view with this text, or its nearest clickable parent. */
    fun dialogTap(text: String) {
        waitFor { dialogViews().any { it is TextView && it.isShown && it.text.toString() == text } }
        var view = dialogViews().last { it is TextView && it.isShown && it.text.toString() == text }
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        idle()
    }

    fun tap(id: Int) {
        waitFor { view<View>(id) != null }
        view<View>(id)!!.performClick()
        idle()
    }

    fun type(id: Int, text: String) {
        waitFor { view<EditText>(id) != null }
        view<EditText>(id)!!.setText(text)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> view(id: Int): T? = views().lastOrNull { it.id == id && shown(it) } as T?

    /** The drawer's item titles, shown once the user opens the menu. */
    fun drawerTitles(): List<String> = views(activity.findViewById(R.id.navigation_recycler))
            .mapNotNull { (it as? TextView)?.text?.toString()?.takeIf { text -> text.isNotBlank() } }

    /** Opens the side menu with the toolbar's menu button. */
    fun openMenu() {
        val toolbar = views().last { it is Toolbar && it.isShown && it.navigationIcon != null } as Toolbar
        views(toolbar).first { it is ImageButton && it.drawable != null && it.drawable == toolbar.navigationIcon }.performClick()
        // an item tapped while the drawer still slides open closes it without its closed callback, which opens the pick
        waitFor { sideMenu().isMenuOpen() }
        idle()
    }

    private fun sideMenu() = NavigationControllerImpl::class.java.getDeclaredField("sideMenu").apply { isAccessible = true }
            .get((activity as MenuActivity).navigationController) as SideMenu

    /** Taps a drawer item by its title after opening the menu. */
    fun openSection(title: String) {
        openMenu()
        tap(title)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> fragment(type: Class<T>): T? = (activity as MenuActivity).supportFragmentManager.fragments
            .flatMap { listOf(it) + it.childFragmentManager.fragments }.lastOrNull { type.isInstance(it) } as T?

    fun <T : Fragment> waitForFragment(type: Class<T>): T {
        waitFor { fragment(type)?.isResumed == true }
        return fragment(type)!!
    }

    /** The rows a list shows (its adapter's count). */
    fun rows(id: Int): Int = view<RecyclerView>(id)?.adapter?.itemCount ?: 0
}

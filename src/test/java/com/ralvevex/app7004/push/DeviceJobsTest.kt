package com.ralvevex.app7004.push

import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.firebase.messaging.RemoteMessage
import com.ralvevex.app7004.AppUi
import com.ralvevex.app7004.TestBackend
import com.ralvevex.app7004.UserLocationService
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app7004.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.ralvevex.app7004.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.app7004.push.fcm.FirebaseNotificationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the device hands the app: push messages and their taps, a new push token, the location. */
@RunWith(RobolectricTestRunner::class)
class DeviceJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The host delivers a push; the user taps the notification it raised, which opens the menu. */
    private fun tapPush(type: Int, alert: String): AppUi {
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("app").addData("type", "$type").addData("alert", alert).addData("id", "1").build())
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(type)
        assertEquals(alert, shadowOf(notification).contentText)
        val ui = AppUi(Robolectric.buildActivity(MenuActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get())
        ui.idle()
        return ui
    }

    @Test
    fun pushNotificationsOpenTheScreenOfTheirType() {
        AppUi.start(signedIn = true)
        tapPush(4, "Your appointment is confirmed").waitForFragment(MyAppointmentListFragment::class.java)
        tapPush(1, "Your order is on its way").waitForFragment(MyPurchaseListFragment::class.java)
        tapPush(7, "A new post").waitForFragment(BaseNewsFeedFragment::class.java)
    }

    @Test
    fun aNewPushTokenIsRegisteredForTheUser() {
        AppUi.start(signedIn = true)
        Robolectric.buildService(FirebaseNotificationService::class.java).create().get().onNewToken("token-42")
        AppUi.idleUntil { TestBackend.server.data().toString().contains("token-42") }
        assertTrue(TestBackend.server.data()["users"].toString().contains("token-42"))
    }

    @Test
    fun theSplashSendsTheDeviceLocation() {
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.71; longitude = -74.0; time = 1 }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        val splash = AppUi.launchSplash()
        val started = shadowOf(splash).nextStartedService
        assertEquals(UserLocationService::class.java.name, started.component?.className)
        Robolectric.buildService(UserLocationService::class.java, started).create().startCommand(0, 1)
        AppUi.idleUntil { TestBackend.server.data().has("device_locations") }
        assertTrue(TestBackend.server.data()["device_locations"].toString().contains("40.71"))
    }
}

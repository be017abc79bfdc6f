/*
 * Plays the device's side against the app under Robolectric: pushes delivered to the messaging
 * service, taps on the notifications they raise, and a new push token. It also feeds in the last
 * known location, media metadata, activity results and a map. Each test starts the app through
 * AppUi and reads the outcome from the test backend's data or from the shadows of notifications,
 * intents and views. The Renderer class answers the map's calls with dynamic proxies that log
 * every call, so a test finds markers and listeners in that log and drives camera moves itself.
 * The KnownPlaces shadow answers the address lookups, and feed posts are written into the backend
 * for the span of one block.
 */
package com.ralvevex.app7004.push

import android.app.NotificationManager
import android.content.Context
import android.app.Activity
import android.content.Intent
import android.location.Address
import android.media.MediaMetadataRetriever
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.JsonParser
import com.ralvevex.app7004.NetworkGraph
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.app7004.activity.FullscreenWebViewActivity
import com.ralvevex.app7004.activity.VideoTrimmerActivity
import com.ralvevex.app7004.call
import com.ralvevex.app7004.chat.postAs
import com.ralvevex.app7004.fragment.chat.room.BaseChatRoomFragment
import kotlin.concurrent.thread
import com.ralvevex.app7004.model.file.UploadedFileModel
import com.ralvevex.app7004.view.ChatBottomPicker
import com.ralvevex.app7004.view.feed.BaseFeedVideoHostingView
import java.io.File
import com.ralvevex.app7004.activity.maps.MapActivity
import java.lang.reflect.Proxy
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.Shadows.shadowOf

/** What the device hands the app: push messages and their taps, a new push token, the location. */
@RunWith(RobolectricTestRunner::class)
class DeviceJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The host delivers a push; the user taps the notification it raised, which opens the menu. */
    private fun tapPush(type: Int, alert: String): AppUi {
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("app").addData("type", "$type").addData("alert", alert).addData("id", "1").build())
        // The notification is looked up by the push type used as its id, so each type here raises
        // its own notification.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(type)
        assertEquals(alert, shadowOf(notification).contentText)
        // The notification's content intent is replayed into a fresh MenuActivity, which is what a
        // tap on it would start.
        val ui = AppUi(Robolectric.buildActivity(MenuActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get())
        ui.idle()
        return ui
    }

    @Test
    fun pushNotificationsOpenTheScreenOfTheirType() {
        AppUi.start(signedIn = true)
        // Type 4 opens the appointment list, 1 the purchase list and 7 the news feed.
        tapPush(4, "Your appointment is confirmed").waitForFragment(MyAppointmentListFragment::class.java)
        tapPush(1, "Your order is on its way").waitForFragment(MyPurchaseListFragment::class.java)
        tapPush(7, "A new post").waitForFragment(BaseNewsFeedFragment::class.java)
    }

    @Test
    fun aChatPushOpensItsConversation() {
        AppUi.start(signedIn = true)
        // Posting through the backend gives the message the full JSON a chat push carries; is_own
        // is then cleared so it reads as a message from someone else.
        val message = JsonParser().parse(postAs("ben@example.com", "ben12345", "Chat/App",
                """{"body":"Are you open today?","random_id":"r-push","members":[{"member_type":1,"id":1}]}""")).asJsonObject
        message.addProperty("is_own", false)
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()
        // the host delivers a push off the main thread; a sender's photo that can't be loaded
        // still leaves the message's notification
        val next = JsonParser().parse(postAs("ben@example.com", "ben12345", "Chat/App",
                """{"body":"Still open?","random_id":"r-push-2","members":[{"member_type":1,"id":1}]}""")).asJsonObject
        next.addProperty("is_own", false)
        // An image name with no file behind it makes the sender's photo fail to load.
        next.getAsJsonObject("owner").addProperty("image_name", "gone.png")
        // The push runs on its own thread and is joined, so the service's work finishes before the
        // notification is checked.
        thread { service.onMessageReceived(RemoteMessage.Builder("app").addData("type", "11").addData("chatMessage", next.toString()).build()) }.join()
        // Exactly one notification with the message text is expected even though the photo failed.
        assertEquals("Still open?", shadowOf(shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()).contentText)
        thread { service.onMessageReceived(RemoteMessage.Builder("app").addData("type", "11").addData("chatMessage", message.toString()).build()) }.join()
        // Still a single notification after the second push: the newer message takes the place of
        // the first instead of adding one.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("Are you open today?", shadowOf(notification).contentText)
        val ui = AppUi(Robolectric.buildActivity(MenuActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get())
        ui.waitForFragment(BaseChatRoomFragment::class.java)
        // The tapped notification opens the chat room, which then loads and shows the pushed
        // message.
        ui.waitFor { ui.hasText("Are you open today?") }
    }

    @Test
    fun aNewPushTokenIsRegisteredForTheUser() {
        AppUi.start(signedIn = true)
        // The token reaches the backend asynchronously, so the test idles until it shows up in the
        // stored data.
        Robolectric.buildService(FirebaseNotificationService::class.java).create().get().onNewToken("token-42")
        AppUi.idleUntil { TestBackend.data().toString().contains("token-42") }
        assertTrue(TestBackend.data()["users"].toString().contains("token-42"))
    }

    @Test
    fun theSplashSendsTheDeviceLocation() {
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.71; longitude = -74.0; time = 1 }
        // This last known GPS fix is the location the splash is expected to pass on.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        val splash = AppUi.launchSplash()
        // The splash only starts the location service; the test builds and runs that service from
        // the same intent, since Robolectric records started services without running them.
        val started = shadowOf(splash).nextStartedService
        assertEquals(UserLocationService::class.java.name, started.component?.className)
        Robolectric.buildService(UserLocationService::class.java, started).create().startCommand(0, 1)
        // The backend gains device_locations only once the service has sent the fix, and the
        // stored entry must hold latitude 40.71.
        AppUi.idleUntil { TestBackend.data().has("device_locations") }
        assertTrue(TestBackend.data()["device_locations"].toString().contains("40.71"))
    }

    /** What the Maps renderer (absent under Robolectric) is asked to do, and the map it hands the screen. */
    class Renderer {
        /**
         * Every call on any of the proxies, as its method name and first argument, in call order.
         */
        val calls = mutableListOf<Pair<String, Any?>>()
        /** Where the camera rests. */
        private var camera: CameraPosition? = null
        /**
         * Builds a proxy for an interface: each call is logged, then answered by return type with
         * the resting camera, the first argument wrapped for object returns, or false, 0 or 0f for
         * primitives, since a proxy returning null for a primitive type throws.
         */
        private fun <T> delegate(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            calls += method.name to args?.firstOrNull()
            when (method.returnType) {
                CameraPosition::class.java -> camera
                IObjectWrapper::class.java -> ObjectWrapper.wrap(args?.firstOrNull() ?: Any())
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Float.TYPE -> 0f
                else -> null
            }
        })
        /**
         * The map wraps one proxy, and two more are passed to the camera update and bitmap
         * descriptor factories, all logging into the same list.
         */
        val map: GoogleMap = GoogleMap(delegate(IGoogleMapDelegate::class.java)).also {
            CameraUpdateFactory.zza(delegate(ICameraUpdateFactoryDelegate::class.java))
            BitmapDescriptorFactory.zza(delegate(com.google.android.gms.internal.maps.zze::class.java))
        }

        /** The user drags the map at the pick zoom, and the camera comes to rest over this point. */
        fun drag(latitude: Double, longitude: Double) {
            // The new camera is what every later camera query on the map proxy returns; the last
            // idle listener the screen registered is then fired, as a real renderer would after a
            // drag.
            camera = CameraPosition.fromLatLngZoom(LatLng(latitude, longitude), 18f)
            (calls.last { it.first == "setOnCameraIdleListener" }.second as com.google.android.gms.maps.internal.zzn).onCameraIdle()
        }
    }

    @Test
    @Config(shadows = [KnownPlaces::class])
    fun theMapShowsAnEventsLocationWithItsAddress() {
        val ui = AppUi.start()
        ui.openSection("Events")
        ui.tap("Summer party")
        ui.tap(R.id.container_location)
        // The event screen starts the map activity, and its intent is replayed to build the map
        // screen.
        val map = Robolectric.buildActivity(MapActivity::class.java, AppUi.nextStarted(ui.activity)).setup().get()
        val renderer = Renderer()
        // The map screen draws only once it is handed a map, here the proxy-backed one.
        map.onMapReady(renderer.map)
        // The first marker the screen adds must sit on the event's coordinates.
        val marker = renderer.calls.first { it.first == "addMarker" }.second as MarkerOptions
        assertEquals(LatLng(40.7128, -74.006), marker.position)
        // The shadow geocoder's two address lines are shown joined by a comma.
        assertEquals("12 Market Street, Springfield", map.findViewById<TextView>(R.id.addressTextView).text.toString())
        // Showing an event's place offers no send button; that button is for picking.
        assertFalse(map.findViewById<View>(R.id.sendLocationButton).isShown)
    }

    /**
     * The feed list inside the backend's stored data.
     */
    private val feeds get() = TestBackend.data().getAsJsonArray("feeds")

    /** Anna's post with this attachment, on top of the feed while the block runs. */
    private fun withPost(description: String, attachment: String, block: () -> Unit) {
        // The post's created_on is now; the description is pasted in unescaped, so it must not
        // hold a double quote, while the attachment is raw JSON.
        val post = JsonParser().parse("""{"id":140,"owner_id":1,"description":"$description","created_on":${System.currentTimeMillis()},"attachments":[$attachment]}""")
        TestBackend.change { it.getAsJsonArray("feeds").add(post) }
        // The post is removed in finally, so a failing block doesn't leave it in the feed for
        // later tests.
        try { block() } finally { TestBackend.change { it.getAsJsonArray("feeds").remove(post) } }
    }

    /** A video Anna uploaded, by its name on the server. */
    private fun uploadedVideo(bytes: ByteArray): String {
        AppUi.signIn()
        val file = File(app.cacheDir, "clip.mp4").apply { writeBytes(bytes) }
        // The upload goes through the app's own file API, and the name the server gives the first
        // file is what a post's attachment must carry.
        return call<List<UploadedFileModel>> { c, ok, err -> NetworkGraph(app).files.uploadVideo(Uri.fromFile(file), c, ok, err) }.first().fileName
    }

    /** The feed row that shows this text. */
    private fun AppUi.row(text: String): View {
        waitFor { hasText(text) }
        var row: View = textView(text)!!
        // Climbs from the text view until its parent is the feed's recycler view, so the result is
        // the whole row, where its buttons can be found.
        while ((row.parent as View).id != R.id.recycler_view) row = row.parent as View
        return row
    }

    @Test
    fun watchAFeedVideoFullScreen() {
        withPost("Our new clip", """{"file_name":"clip.mp4","thumbnail":"feed_haircut.png","type":1,"media_size":{"width":640,"height":360}}""") {
            // The shadow player is given the URL the app builds for the clip, with a 1000 ms
            // duration and no preparation delay, so playback can start.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestBackend.server.url() + "uploads/videos/clip.mp4"), ShadowMediaPlayer.MediaInfo(1000, 0))
            val ui = AppUi.start()
            ui.row("Our new clip").findViewById<View>(R.id.openFullscreenButton).performClick()
            val player = Robolectric.buildActivity(FullscreenExoVideoPlayerActivity::class.java, AppUi.nextStarted(ui.activity)).setup().get()
            // the preview gives way to the video once it plays
            AppUi(player).waitFor { !player.findViewById<View>(R.id.preview_iv).isShown }
        }
    }

    @Test
    fun watchAHostedVideoFullScreen() {
        withPost("Our clip on YouTube", """{"file_name":"https://www.youtube.com/embed/abc","type":6}""") {
            val ui = AppUi.start()
            // The hosting view itself, not a button in the row, is what opens a hosted video.
            ui.views(ui.row("Our clip on YouTube")).first { it is BaseFeedVideoHostingView }.performClick()
            val page = Robolectric.buildActivity(FullscreenWebViewActivity::class.java, AppUi.nextStarted(ui.activity)).setup().get()
            // The web page must load the attachment's URL unchanged.
            assertEquals("https://www.youtube.com/embed/abc", shadowOf(AppUi(page).views().filterIsInstance<WebView>().single()).lastLoadedUrl)
        }
    }

    @Test
    fun aLongVideoIsTrimmedBeforeItIsPosted() {
        val ui = AppUi.start("SUBSTANCE", "SUBSTANCE", signedIn = true)
        ui.tap(R.id.menu_item_add_feed)
        ui.type(R.id.commentText, "A long clip")
        ui.tap(R.id.pickVideos)
        // the gallery answers with a minute-long video
        val clip = Uri.parse(File(app.cacheDir, "long.mp4").apply { writeBytes(ByteArray(100) { 7 }) }.path)
        // 60000 ms, one minute, is the duration the app reads for this clip.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(ui.activity, clip), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000")
        // Answers the picker request the app started, handing it the clip's URI.
        shadowOf(ui.activity).receiveResult(shadowOf(ui.activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(clip))
        // For a clip this long, the app's next request for a result goes to the trimmer.
        val trim = shadowOf(ui.activity).nextStartedActivityForResult.intent
        val trimmer = Robolectric.buildActivity(VideoTrimmerActivity::class.java, trim).setup().get()
        AppUi(trimmer).tap("Save")
        // The trimmer's result is handed back under the same intent the app used to start it.
        shadowOf(ui.activity).receiveResult(trim, Activity.RESULT_OK, shadowOf(trimmer).resultIntent)
        ui.tap(R.id.sendImage)
        val post = { feeds.map { it.asJsonObject }.firstOrNull { it["description"]?.asString == "A long clip" } }
        // The post counts as sent once the backend holds it with one attachment.
        ui.waitFor { post()?.get("attachments")?.asJsonArray?.size() == 1 }
        // The post is removed so the feed is left as it was.
        TestBackend.change { it.getAsJsonArray("feeds").remove(post()) }
    }

    @Test
    fun shareAVideoPost() {
        // Bytes 0 to 255 repeating, so a wrong or truncated file won't match.
        val bytes = ByteArray(5000) { it.toByte() }
        // Uploading signs in first; the post then names the file the server stored.
        withPost("Our new clip", """{"file_name":"${uploadedVideo(bytes)}","type":1,"media_size":{"width":640,"height":360}}""") {
            val ui = AppUi.start()
            ui.row("Our new clip").findViewById<View>(R.id.share_button).performClick()
            val chooser = AppUi.nextStarted(ui.activity)!!
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            // The shared text carries the post's description.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Our new clip"))
            val stream = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            // The shared stream must hold exactly the uploaded bytes, so the video file itself is
            // shared, not just a link.
            assertTrue(app.contentResolver.openInputStream(stream)!!.use { it.readBytes() }.contentEquals(bytes))
        }
    }

    @Test
    @Config(shadows = [KnownPlaces::class])
    fun pickALocationOnTheMapAndSendItInChat() {
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.7128; longitude = -74.006; time = 1 }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        val ui = AppUi.start(signedIn = true)
        ui.openSection("Chat")
        ui.tap("Ralvevex Studio")
        ui.waitForFragment(BaseChatRoomFragment::class.java)
        (ui.view<ChatBottomPicker>(R.id.chat_bottom_picker_container)!!.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        ui.tap(ui.activity.getString(R.string.LOCATION))
        val pick = shadowOf(ui.activity).nextStartedActivityForResult.intent
        val map = Robolectric.buildActivity(MapActivity::class.java, pick).setup().get()
        val renderer = Renderer()
        map.onMapReady(renderer.map)
        // A southern point has no address in the shadow geocoder, which the screen shows as
        // Unknown.
        renderer.drag(-33.8688, 151.2093)
        assertEquals("Unknown", map.findViewById<TextView>(R.id.addressTextView).text.toString())
        // The dragged point is 40.7138, north of the device's 40.7128, so the later check proves
        // the sent place is the dragged one.
        renderer.drag(40.7138, -74.006)
        AppUi(map).tap(R.id.sendLocationButton)
        // The map's result goes back to the chat under the pick request's intent.
        shadowOf(ui.activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(map).resultIntent)
        // The sent message must carry both the address and the dragged latitude.
        ui.waitFor { TestBackend.data().getAsJsonArray("chat_messages").any { it.asJsonObject["location"]?.toString()?.run { contains("12 Market Street, Springfield") && contains("40.7138") } == true } }
    }
}

/** The device's geocoder, which knows one street, and no place south of the equator. */
@Implements(Geocoder::class)
class KnownPlaces {
    /**
     * Negative latitudes give an empty list; every other point gives the one two-line address,
     * whatever max asks for.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, max: Int): List<Address> = if (latitude < 0) emptyList() else
            listOf(Address(java.util.Locale.US).apply { setAddressLine(0, "12 Market Street"); setAddressLine(1, "Springfield") })
}

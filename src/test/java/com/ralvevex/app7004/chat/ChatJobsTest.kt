/*
 * Exercises the chat as the signed-in user while a second user, and sometimes the first one, talks
 * to the backend over HTTP through postAs. It covers sending, paging, attachments, location,
 * retry, edit and delete, search, seen and typing marks, live notifications and the history list.
 * Most checks read the backend's chat_messages array, and many tests loop over two templates
 * because their rows and controls differ. Pickers are answered by hand with receiveResult, and the
 * map screen and chat service are built with Robolectric from the intents the app started.
 * connectChat has to run before any check that needs live hub events.
 */
package com.ralvevex.app7004.chat

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.gson.JsonParser
import com.ralvevex.app7004.AppUi
import com.ralvevex.app7004.R
import com.ralvevex.app7004.TestBackend
import com.ralvevex.app7004.activity.maps.MapActivity
import com.ralvevex.app7004.push.DeviceJobsTest
import com.ralvevex.app7004.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app7004.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app7004.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app7004.model.chat.MessageStatus
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7004.service.ChatService
import com.ralvevex.app7004.view.ChatBottomPicker
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import microsoft.aspnet.signalr.client.ConnectionState
import microsoft.aspnet.signalr.client.hubs.HubConnection
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A user's own app posts (or puts) JSON to the backend stand-in: signs in (POST Token), then sends the body. */
fun postAs(email: String, password: String, path: String, json: String, method: String = "POST"): String {
    // Only the token request is forced to POST; the request that carries the token uses method.
    fun post(path: String, body: String, type: String, token: String? = null): String {
        val c = URL(TestBackend.server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = if (token == null) "POST" else method; c.doOutput = true
        c.setRequestProperty("Content-Type", type)
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        c.outputStream.use { it.write(body.toByteArray()) }
        // Reads the whole reply; on an error status HttpURLConnection's inputStream throws
        // IOException, which fails the test.
        return c.inputStream.use { String(it.readBytes()) }
    }
    // Signs in with the password grant as a form body and takes access_token from the JSON reply.
    val token = JsonParser().parse(post("Token", "grant_type=password&username=$email&password=$password",
            "application/x-www-form-urlencoded")).asJsonObject.get("access_token").asString
    // Sends the JSON body with the token as a Bearer header.
    return post(path, json, "application/json", token)
}

@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    /** The input bar: attach button, message field, send button. */
    private fun AppUi.bar() = view<ChatBottomPicker>(R.id.chat_bottom_picker_container)!!.getChildAt(0) as ViewGroup

    private fun AppUi.send(text: String) {
        type(R.id.message_et, text)
        // The send button is the bar's last child.
        bar().getChildAt(bar().childCount - 1).performClick()
        idle()
    }

    /**
     * Reads the backend's current messages on every call.
     */
    private fun messages() = TestBackend.data().getAsJsonArray("chat_messages").map { it.asJsonObject }

    /**
     * Opens the attach panel, picks the option and answers its picker with this file, as the picked app would: a
     * content Uri whose path is the file's (the app uploads File(uri.path); previews read it through the resolver).
     */
    private fun AppUi.attach(option: String, file: File? = null) {
        // The attach button is the bar's first child.
        bar().getChildAt(0).performClick()
        tap(option)
        val request = shadowOf(activity).nextStartedActivityForResult
        if (file == null) { // the location, picked on the map where the device is
            // No file means the location option: the map screen is built from the request, given a
            // map, and its send button produces the answer.
            val map = Robolectric.buildActivity(MapActivity::class.java, request.intent).setup().get()
            map.onMapReady(DeviceJobsTest.Renderer().map)
            AppUi(map).tap(R.id.sendLocationButton)
            // Returns after delivering the map's result, so the file branch below is skipped.
            return shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(map).resultIntent).also { idle() }
        }
        // The Uri's path is file.path, so uri.path gives the file back.
        val uri = Uri.Builder().scheme("content").authority("picker").path(file.path).build()
        // Makes the content resolver serve the file's bytes for this Uri.
        shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    /** The device knows where it is. */
    private fun placeDevice() {
        val locations = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Latitude 48.2 is the value that later checks look for in the sent location messages.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER,
                android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.2; longitude = 16.37 })
    }

    /** The list row that shows this text. */
    private fun AppUi.row(text: String): View {
        waitFor { hasText(text) }
        var view: View = textView(text)!!
        // Climbs from the text to the child of the RecyclerView, which is the row; without a
        // RecyclerView above, the cast of a null parent fails.
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /** The row of the newest message, at the bottom of the room, where the user scrolls. */
    private fun AppUi.newest(): View {
        // Adapter position 0 is the newest message, and the idle lets that row be laid out.
        view<RecyclerView>(R.id.rv_list)!!.scrollToPosition(0)
        idle(100)
        // findViewHolderForAdapterPosition returns null when the row is not laid out, and the !!
        // turns that into a failure.
        return view<RecyclerView>(R.id.rv_list)!!.findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun AppUi.openSupportRoom() {
        openSection("Chat")
        // Taps the support conversation, which the test below shows is c-anna-support.
        tap("Ralvevex Studio")
        waitForFragment(BaseChatRoomFragment::class.java)
        waitFor { rows(R.id.rv_list) > 0 }
    }

    /** Where the app sends the user for a map: the last view intent it started. */
    private fun AppUi.mapOpened() = generateSequence { shadowOf(activity).nextStartedActivity }.lastOrNull { it.action == Intent.ACTION_VIEW }?.data

    @Test
    fun chatRoom() {
        for ((style, menu) in listOf("BLUEBERRY" to "ESSENTIAL", "SUBSTANCE" to "SUBSTANCE")) {
            val ui = AppUi.start(style, menu, signedIn = true)
            ui.openSupportRoom()
            ui.send("See you at ten in $style")
            ui.waitFor { ui.hasText("See you at ten in $style") }
            // The message must reach the backend inside the support conversation.
            assertTrue(messages().any { it.get("body").asString == "See you at ten in $style" && it.get("conversation_id").asString == "c-anna-support" })
        }
        // Ben's 23 messages come ten at a time as Anna swipes up to the room's first message, each page once
        (1..23).forEach { benSends("Line $it") }
        // Finds the conversation from the last of the 23 lines.
        val conversation = messages().last { it.get("body").asString == "Line 23" }.get("conversation_id").asString
        // Ids in descending order, newest first, the order the adapter lists them in.
        val sent = messages().filter { it.get("conversation_id").asString == conversation }.map { it.get("id").asInt }.sortedDescending()
        val ui = AppUi.start(signedIn = true)
        ui.openSection("Chat")
        ui.waitForFragment(BaseChatHistoryFragment::class.java)
        ui.tap("Ben Jones")
        ui.waitFor { ui.rows(R.id.rv_list) > 0 }
        val list = ui.view<RecyclerView>(R.id.rv_list)!!
        val shown = { (list.adapter as ChatRoomAdapter).listItems.filterIsInstance<ChatMessage>().map { it.id } }
        // Each round scrolls to the oldest loaded row until at least as many messages are shown as
        // the backend holds; 23 lines at ten a page load as 10, 20 and then 23.
        ui.waitFor { list.scrollToPosition(list.adapter!!.itemCount - 1); shown().size >= sent.size }
        // List equality shows that each message came once and in order, because a page loaded
        // twice would add duplicates.
        assertEquals(sent, shown())
    }

    @Test
    fun sendPhotoVideoVoiceFileAndLocation() {
        // Sets the device's location once for both passes.
        placeDevice()
        for ((style, menu) in listOf("BLUEBERRY" to "ESSENTIAL", "SUBSTANCE" to "SUBSTANCE")) {
            val ui = AppUi.start(style, menu, signedIn = true)
            ui.openSupportRoom()
            for ((option, name, category) in listOf(Triple("Photo", "photo.jpg", "images"), Triple("Video", "video.mp4", "videos"),
                    Triple("Voice", "voice.m4a", "sounds"), Triple("File", "notes-$style.pdf", "files"))) {
                val file = File(ui.activity.cacheDir, name)
                // Every file, whatever its name or category, holds the same tiny PNG bytes, and
                // only those bytes are compared after the upload.
                file.outputStream().use { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
                ui.attach(option, file)
                // uploaded finds the stored name by its display name once the message is in the
                // backend.
                ui.waitFor { uploaded(name) != null }
                // Files are stored in a folder per category, and the downloaded bytes must equal
                // the local file's bytes.
                assertArrayEquals(file.readBytes(), URL(TestBackend.server.url() + "uploads/$category/${uploaded(name)}").readBytes())
            }
            // The file sent last must be the newest row.
            ui.waitFor { ui.newest().findViewById<TextView>(R.id.file_name)?.text == "notes-$style.pdf" }
            ui.attach(ui.activity.getString(R.string.LOCATION))
            // 48.2 is the latitude that placeDevice set.
            ui.waitFor { messages().any { it.has("location") && it.getAsJsonObject("location").getAsJsonObject("coordinates").get("latitude").asDouble == 48.2 } }
            ui.waitFor { ui.newest().findViewById<View>(R.id.location_message_container) != null }
            ui.newest().findViewById<View>(R.id.location_message_container).performClick()
            ui.idle()
            // Tapping a location message opens a geo Uri.
            assertEquals("geo", ui.mapOpened()?.scheme)
        }
    }

    /** The stored name of the file the user sent under this name, once its message reached the backend. */
    private fun uploaded(name: String) = messages().filter { it.has("attachments") }.flatMap { it.getAsJsonArray("attachments").map { a -> a.asJsonObject } }
            .firstOrNull { it.get("display_name")?.asString == name }?.get("file_name")?.asString

    @Test
    fun receiveAFileAndALocation() {
        for ((style, menu) in listOf("BLUEBERRY" to "ESSENTIAL", "SUBSTANCE" to "SUBSTANCE")) {
            // The second user sends member 1 a file message and a location message whose texts
            // carry the template name, so each pass finds its own.
            postAs("ben@example.com", "ben12345", "Chat/App", """{"body":"","random_id":"f-$style","members":[{"member_type":1,"id":1}],
                    "attachments":[{"file_name":"menu.pdf","display_name":"Menu for $style.pdf","type":4}]}""")
            postAs("ben@example.com", "ben12345", "Chat/App", """{"body":"","random_id":"l-$style","members":[{"member_type":1,"id":1}],
                    "attachments":[],"location":{"address":"Ring 1 for $style","coordinates":{"latitude":48.21,"longitude":16.36}}}""")
            val ui = AppUi.start(style, menu, signedIn = true)
            ui.openSection("Chat")
            ui.tap("Ben Jones")
            ui.waitForFragment(BaseChatRoomFragment::class.java)
            ui.waitFor { ui.rows(R.id.rv_list) > 0 }
            ui.newest().findViewById<View>(R.id.location_message_container).performClick()
            // The part before '?' is the latitude,longitude pair that was sent.
            assertEquals("geo:48.21,16.36", ui.mapOpened()?.toString()?.substringBefore('?'))
            assertTrue(ui.hasText("Ring 1 for $style") && ui.hasText("Menu for $style.pdf"))
        }
    }

    @Test
    fun retryAFailedMessage() {
        val ui = AppUi.start(signedIn = true)
        ui.openSupportRoom()
        // With the server unreachable the send fails and the row shows retry; the finally block
        // restores reachability.
        TestBackend.server.setReachable(false)
        try {
            ui.send("Sent when the line is back")
            ui.waitFor { ui.row("Sent when the line is back").findViewById<View>(R.id.retry_button).isShown }
        } finally {
            TestBackend.server.setReachable(true)
        }
        // the failed message waits in the retry table for the next visit
        ui.activity.onBackPressed()
        ui.waitForFragment(BaseChatHistoryFragment::class.java)
        ui.tap("Ralvevex Studio")
        // Retries once the server can be reached again.
        ui.row("Sent when the line is back").findViewById<View>(R.id.retry_button).performClick()
        ui.waitFor { messages().any { it.get("body")?.asString == "Sent when the line is back" } }
        ui.waitFor { !ui.row("Sent when the line is back").findViewById<View>(R.id.retry_button).isShown }
        // Exactly one copy reaches the backend, so the failed attempt stored nothing and the retry
        // added no duplicate.
        assertEquals(1, messages().count { it.get("body")?.asString == "Sent when the line is back" })
    }

    @Test
    fun editAndDeleteOwnMessages() {
        placeDevice()
        for ((style, menu) in listOf("BLUEBERRY" to "ESSENTIAL", "SUBSTANCE" to "SUBSTANCE")) {
            val ui = AppUi.start(style, menu, signedIn = true)
            ui.openSupportRoom()
            ui.send("See you at nine in $style")
            // Substance shows Edit on the tapped message, Blueberry behind the row's swipe
            ui.tap("See you at nine in $style")
            // Finds the edit button inside the tapped message's row; the next send replaces the
            // text.
            ui.row("See you at nine in $style").findViewById<View>(R.id.edit_message_button).performClick()
            ui.send("See you at noon in $style")
            ui.waitFor { ui.hasText("See you at noon in $style") && !ui.hasText("See you at nine in $style") }
            assertTrue(messages().any { it.get("body")?.asString == "See you at noon in $style" })
            // The backend holds the new body and not the old one, so the edit replaced the message
            // instead of adding another.
            assertTrue(messages().none { it.get("body")?.asString == "See you at nine in $style" })
        }
        // only the Blueberry rows offer removal: a location sent by mistake
        val ui = AppUi.start(signedIn = true)
        ui.openSupportRoom()
        // Counts the location messages first, so the added one and its removal can be told apart
        // from earlier ones.
        val locations = messages().count { it.has("location") }
        ui.attach(ui.activity.getString(R.string.LOCATION))
        ui.waitFor { messages().count { it.has("location") } > locations && ui.newest().findViewById<View>(R.id.location_message_container) != null }
        // Removal brings the count back down, and the newest row no longer shows a location.
        ui.newest().findViewById<View>(R.id.remove_message_button).performClick()
        ui.waitFor { messages().count { it.has("location") } == locations && ui.newest().findViewById<View>(R.id.location_message_container) == null }
    }

    @Test
    fun searchAndStartAConversation() {
        val ui = AppUi.start(signedIn = true)
        ui.openSection("Chat")
        ui.waitForFragment(BaseChatHistoryFragment::class.java)
        shadowOf(ui.activity).clickMenuItem(R.id.menu_item_search_user)
        ui.waitForFragment(BaseChatSearchFragment::class.java)
        // The search field is the first EditText inside the animated search view.
        ui.views(ui.view<View>(R.id.animated_search_view)!!).filterIsInstance<EditText>().first().setText("ben")
        ui.tap("Ben Jones")
        ui.waitForFragment(BaseChatRoomFragment::class.java)
        ui.send("Hello Ben")
        ui.waitFor { ui.hasText("Hello Ben") }
        val conversation = messages().first { it.get("body").asString == "Hello Ben" }.get("conversation_id").asString
        val members = TestBackend.data().getAsJsonArray("chat_conversations").map { it.asJsonObject }
                .first { it.get("id").asString == conversation }.getAsJsonArray("client_ids").map { it.asInt }
        // The new conversation's members are ids 1 and 2, the two test users.
        assertEquals(setOf(1, 2), members.toSet())
    }

    /**
     * random_id is built from the text, so each distinct text gets its own id.
     */
    private fun benSends(text: String) = postAs("ben@example.com", "ben12345", "Chat/App",
            """{"body":"$text","random_id":"r-$text","members":[{"member_type":1,"id":1}]}""")

    /** Runs the chat service the menu starts, until it is connected to the hub. */
    private fun AppUi.connectChat() {
        // Takes the last ChatService start among all the services the app started; last throws if
        // there is none.
        val connect = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
                .last { it.component?.className == ChatService::class.java.name }
        val service = Robolectric.buildService(ChatService::class.java, connect).create().startCommand(0, 1).get()
        // Reads the service's private mHubConnection by reflection in order to wait for the
        // Connected state.
        val hub = ChatService::class.java.getDeclaredField("mHubConnection").apply { isAccessible = true }
        waitFor { (hub.get(service) as HubConnection?)?.state == ConnectionState.Connected }
    }

    @Test
    fun typingSeenAndUnreadMark() {
        // Two unseen messages make the history row show the unread mark.
        benSends("Are you free at five?")
        benSends("Or at six?")
        val ui = AppUi.start(signedIn = true)
        ui.connectChat()
        ui.openSection("Chat")
        ui.waitForFragment(BaseChatHistoryFragment::class.java)
        assertTrue(ui.row("Ben Jones").findViewById<View>(R.id.unread_indicator).isShown)
        ui.tap("Ben Jones")
        ui.waitFor { ui.hasText("Or at six?") }
        val conversation = messages().last { it.get("body").asString == "Or at six?" }.get("conversation_id").asString
        // the room tells the backend that Ben's messages were seen, and that Anna is typing
        ui.waitFor { messages().filter { it.get("conversation_id").asString == conversation && it.get("owner_id").asInt == 2 }.all { it.get("status").asInt == 1 } }
        // A concurrent list, because waitFor reads it while the listener adds to it.
        val heard = CopyOnWriteArrayList<String>()
        val listener = BackendServer.ChatListener { kind, payload, _ -> heard.add("$kind ${payload.get("conversation_id")?.asString}") }
        // The listener is removed in finally, so it does not stay on the shared server.
        TestBackend.server.chatListeners.add(listener)
        try {
            ui.send("Five is fine")
            // Sending must report both typing and the message for this conversation.
            ui.waitFor { heard.contains("typing $conversation") && heard.contains("message $conversation") }
        } finally {
            TestBackend.server.chatListeners.remove(listener)
        }
        // Ben sees Anna's message and types an answer
        val mine = messages().last { it.get("body").asString == "Five is fine" }.get("id").asInt
        // The second user marks the message seen and reports typing, both through PUT.
        postAs("ben@example.com", "ben12345", "Chat/Seen", """{"conversation_id":"$conversation","message_id":$mine}""", "PUT")
        postAs("ben@example.com", "ben12345", "Chat/IsTyping", """{"conversation_id":"$conversation"}""", "PUT")
        ui.waitFor { ui.view<View>(R.id.is_typing) != null }
        val shown = (ui.view<RecyclerView>(R.id.rv_list)!!.adapter as ChatRoomAdapter).listItems.filterIsInstance<ChatMessage>()
        // The seen mark must reach the adapter's copy of the message.
        assertEquals(MessageStatus.SEEN, shown.first { it.id == mine }.status)
        // leaving the room while Ben types: the indicator's hide is dropped with the room
        ui.activity.onBackPressed()
        ui.waitForFragment(BaseChatHistoryFragment::class.java)
        // Five seconds on the main looper lets any delayed hide of the typing indicator run; the
        // activity must still be alive with the history shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(!ui.activity.isFinishing && ui.fragment(BaseChatHistoryFragment::class.java) != null)
    }

    @Test
    fun liveMessages() {
        val ui = AppUi.start(signedIn = true)
        // Connects first, so that the next message arrives live.
        ui.connectChat()
        benSends("Are you in today?")
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // A posted notification shows that the message arrived live.
        ui.waitFor { notifications.allNotifications.isNotEmpty() }
        ui.openMenu()
        // The drawer shows an unread count of 1.
        ui.waitFor { ui.drawerTitles().contains("1") }
    }

    @Test
    fun chatHistory() {
        for ((style, menu) in listOf("SUBSTANCE" to "SUBSTANCE", "BLUEBERRY" to "ESSENTIAL")) {
            // Posts into the support conversation by its id with a text per template, so each pass
            // finds its own last message in the list.
            postAs("anna@example.com", "anna1234", "Chat/App", """{"body":"Last word in $style","conversation_id":"c-anna-support"}""")
            val ui = AppUi.start(style, menu, signedIn = true)
            ui.openSection("Chat")
            ui.waitForFragment(BaseChatHistoryFragment::class.java)
            ui.waitFor { ui.hasText("Ralvevex Studio") && ui.hasText("Last word in $style") }
        }
    }
}

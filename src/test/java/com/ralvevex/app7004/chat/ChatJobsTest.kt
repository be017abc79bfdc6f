package com.ralvevex.app7004.chat

import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.gson.JsonParser
import com.ralvevex.app7004.AppUi
import com.ralvevex.app7004.R
import com.ralvevex.app7004.TestBackend
import com.ralvevex.app7004.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app7004.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app7004.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app7004.service.ChatService
import com.ralvevex.app7004.view.ChatBottomPicker
import java.net.HttpURLConnection
import java.net.URL
import microsoft.aspnet.signalr.client.ConnectionState
import microsoft.aspnet.signalr.client.hubs.HubConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Opens a drawer item; a DrawerLayout slides only while it is drawn, so after the tap on the menu button it moves at once. */
fun AppUi.openDrawerSection(title: String) {
    openMenu()
    val drawer = activity.findViewById<View>(R.id.drawerLayout) as? DrawerLayout
    if (drawer != null && !hasText(title)) drawer.openDrawer(GravityCompat.START, false)
    tap(title)
    if (drawer != null && drawer.isDrawerVisible(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START, false)
    idle()
}

/** A user's own app posts JSON to the backend stand-in: signs in (POST Token), then sends the body. */
fun postAs(email: String, password: String, path: String, json: String): String {
    fun post(path: String, body: String, type: String, token: String? = null): String {
        val c = URL(TestBackend.server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Content-Type", type)
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.use { String(it.readBytes()) }
    }
    val token = JsonParser().parse(post("Token", "grant_type=password&username=$email&password=$password",
            "application/x-www-form-urlencoded")).asJsonObject.get("access_token").asString
    return post(path, json, "application/json", token)
}

@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    private fun AppUi.send(text: String) {
        type(R.id.message_et, text)
        val bar = view<ChatBottomPicker>(R.id.chat_bottom_picker_container)!!.getChildAt(0) as ViewGroup
        bar.getChildAt(bar.childCount - 1).performClick()
        idle()
    }

    private fun messages() = TestBackend.server.data().getAsJsonArray("chat_messages").map { it.asJsonObject }

    @Test
    fun chatRoom() {
        for ((style, menu) in listOf("BLUEBERRY" to "ESSENTIAL", "SUBSTANCE" to "SUBSTANCE")) {
            val ui = AppUi.start(style, menu, signedIn = true)
            ui.openDrawerSection("Chat")
            ui.tap("Ralvevex Studio")
            ui.waitForFragment(BaseChatRoomFragment::class.java)
            ui.waitFor { ui.hasText("Hi, do you have free times on Friday?") }
            ui.send("See you at ten in $style")
            ui.waitFor { ui.hasText("See you at ten in $style") }
            assertTrue(messages().any { it.get("body").asString == "See you at ten in $style" && it.get("conversation_id").asString == "c-anna-support" })
        }
    }

    @Test
    fun searchAndStartAConversation() {
        val ui = AppUi.start(signedIn = true)
        ui.openDrawerSection("Chat")
        ui.waitForFragment(BaseChatHistoryFragment::class.java)
        shadowOf(ui.activity).clickMenuItem(R.id.menu_item_search_user)
        ui.waitForFragment(BaseChatSearchFragment::class.java)
        ui.views(ui.view<View>(R.id.animated_search_view)!!).filterIsInstance<EditText>().first().setText("ben")
        ui.tap("Ben Jones")
        ui.waitForFragment(BaseChatRoomFragment::class.java)
        ui.send("Hello Ben")
        ui.waitFor { ui.hasText("Hello Ben") }
        val conversation = messages().first { it.get("body").asString == "Hello Ben" }.get("conversation_id").asString
        val members = TestBackend.server.data().getAsJsonArray("chat_conversations").map { it.asJsonObject }
                .first { it.get("id").asString == conversation }.getAsJsonArray("client_ids").map { it.asInt }
        assertEquals(setOf(1, 2), members.toSet())
    }

    private fun benSends(text: String) = postAs("ben@example.com", "ben12345", "Chat/App",
            """{"body":"$text","random_id":"r-$text","members":[{"member_type":1,"id":1}]}""")

    @Test
    fun liveMessages() {
        val ui = AppUi.start(signedIn = true)
        val app = RuntimeEnvironment.getApplication()
        val connect = generateSequence { shadowOf(app).nextStartedService }.last { it.component?.className == ChatService::class.java.name }
        val service = Robolectric.buildService(ChatService::class.java, connect).create().startCommand(0, 1).get()
        val hub = ChatService::class.java.getDeclaredField("mHubConnection").apply { isAccessible = true }
        ui.waitFor { (hub.get(service) as HubConnection?)?.state == ConnectionState.Connected }
        benSends("Are you in today?")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        ui.waitFor { notifications.allNotifications.isNotEmpty() }
        ui.openMenu()
        assertTrue(ui.drawerTitles().toString(), ui.drawerTitles().contains("1"))
    }

    @Test
    fun chatHistory() {
        for ((style, menu) in listOf("SUBSTANCE" to "SUBSTANCE", "BLUEBERRY" to "ESSENTIAL")) {
            val ui = AppUi.start(style, menu, signedIn = true)
            ui.openDrawerSection("Chat")
            ui.waitForFragment(BaseChatHistoryFragment::class.java)
            val last = messages().last { it.get("conversation_id").asString == "c-anna-support" }.get("body").asString
            ui.waitFor { ui.hasText("Ralvevex Studio") && ui.hasText(last) }
        }
    }
}

/*
 * Checks, under Robolectric, the chat helpers and two stores: how consolidateMessages and the date
 * helpers order messages into day groups, the preview text built for a conversation's last
 * message, the per-conversation unread counter kept in the default shared preferences, and the
 * per-conversation retry table for unsent messages. Each test builds its own ChatMessage values
 * and compares the result with an exact list or number. The application context supplies the
 * preview labels and the preferences.
 */
package com.ralvevex.app7004.chat

import android.preference.PreferenceManager
import com.ralvevex.app7004.component.stat.UnreadMessagesConfig
import com.ralvevex.app7004.db.repository.chat.ChatRetryMessageTableRepository
import com.ralvevex.app7004.model.Location
import com.ralvevex.app7004.model.chat.DateItem
import com.ralvevex.app7004.model.chat.MessageStatus
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.serverattachment.ServerAttachment
import com.ralvevex.app7004.util.addNewDateMessageGroup
import com.ralvevex.app7004.util.consolidateMessages
import com.ralvevex.app7004.util.getDate
import com.ralvevex.app7004.util.getLastMessageChatHistory
import com.ralvevex.app7004.util.isMessageFromNewDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules chat rests on: date groups, the last-message preview, the unread counter, the retry table. */
@RunWith(RobolectricTestRunner::class)
class ChatRulesTest {

    /**
     * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
     */
    private val day = 24 * 3600 * 1000L
    /**
     * A fixed instant plus twelve hours (43,200,000 ms). Message a sits at this instant and b one
     * minute later, and the test expects them in one day group; c sits one day later and is
     * expected in its own group.
     */
    private val monday = 1765152000000L + 12 * 3600 * 1000L
    /**
     * A getter, so the Robolectric application is read each time it is used rather than once when
     * the test object is built.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun messagesAreGroupedByDayNewestFirstWithADateHeaderAfterEachDay() {
        val a = ChatMessage(id = 1, createdOn = monday, body = "a")
        val b = ChatMessage(id = 2, createdOn = monday + 60_000, body = "b")
        val c = ChatMessage(id = 3, createdOn = monday + day, body = "c")
        // Input a, b, c gives c, header(c), a, b, header(a). The newest day comes first, messages
        // within a day stay oldest first, and each day's DateItem follows that day's messages.
        assertEquals(listOf(c, DateItem(getDate(c.createdOn)), a, b, DateItem(getDate(a.createdOn))), consolidateMessages(listOf(a, b, c)))

        // The second argument is the message before: b, one minute after a, is the same day; c, a
        // day after b, starts a new one.
        assertFalse(isMessageFromNewDate(b, a))
        assertTrue(isMessageFromNewDate(c, b))
        // addNewDateMessageGroup extends a list that is already consolidated. Here c from a later
        // day goes in front together with its own header.
        val list = consolidateMessages(listOf(a)).toMutableList()
        addNewDateMessageGroup(c, list)
        assertEquals(listOf(c, DateItem(getDate(c.createdOn)), a, DateItem(getDate(a.createdOn))), list)
    }

    @Test
    fun theLastMessagePreviewShowsTheTextElseWhatIsAttached() {
        // Wraps the message as the lastMessage of conversation "c"; the context supplies the
        // labels used when there is no text.
        fun preview(message: ChatMessage) = getLastMessageChatHistory(ChatConversationModel("c", lastMessage = message), context)
        // Non-empty text wins over any attachment. An empty or missing body falls back to the
        // attachment's type label, and with no attachments a location gives "Location".
        assertEquals("Hello", preview(ChatMessage(body = "Hello", attachments = listOf(ServerAttachment(type = ServerAttachmentType.IMAGE)))))
        assertEquals("Image", preview(ChatMessage(body = "", attachments = listOf(ServerAttachment(type = ServerAttachmentType.IMAGE)))))
        assertEquals("File", preview(ChatMessage(attachments = listOf(ServerAttachment(type = ServerAttachmentType.FILE)))))
        assertEquals("Location", preview(ChatMessage(attachments = emptyList(), location = Location("12 Market Street"))))
    }

    @Test
    fun theUnreadCounterSumsEveryConversationUntilOneIsReadOrAllAreCleared() {
        // Backed by the default shared preferences of the Robolectric application.
        val unread = UnreadMessagesConfig(PreferenceManager.getDefaultSharedPreferences(context))
        unread.increaseCounter("c1"); unread.increaseCounter("c1"); unread.increaseCounter("c2")
        // The total is the sum over conversations: c1 twice plus c2 once is 3. Removing c1 drops
        // its 2 and leaves 1, and clearing sets 0.
        assertEquals(3, unread.unreadCounter)
        unread.removeUnreadChat("c1")
        assertEquals(1, unread.unreadCounter)
        unread.clearUnreadCounter()
        assertEquals(0, unread.unreadCounter)
    }

    @Test
    fun aFailedMessageWaitsInItsConversationsRetryTableUntilItIsSent() {
        val failed = ChatMessage(randomId = "r1", conversationId = "c1", body = "Hi", status = MessageStatus.NOT_SENT, isOwn = true)
        // use closes the repository when the block ends, even if an assertion fails.
        ChatRetryMessageTableRepository().use { retry ->
            retry.add("c1", failed)
            // A second message under c2 with its own randomId shows that entries are kept apart
            // per conversation.
            retry.add("c2", failed.copy(randomId = "r2", conversationId = "c2"))
            val waiting = retry.toValuesList("c1")
            assertEquals(listOf("r1"), waiting.map { it.randomId })
            assertEquals(MessageStatus.NOT_SENT, waiting.single().status)
            // remove takes the message itself. Afterwards c1 is empty while c2 keeps its single
            // entry.
            retry.remove(failed)
            assertTrue(retry.toValuesList("c1").isEmpty())
            assertEquals(1, retry.toValuesList("c2").size)
        }
    }
}

/*
 * Keeps one preference entry per conversation, keyed by a fixed prefix plus the conversation id.
 * Totals and clearing work by scanning all keys for that prefix.
 */
package com.ralvevex.app7004.component.stat

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Counts unread chat messages per conversation. unreadCounter is the sum over all conversations.
 */
class UnreadMessagesConfig(private val sharedPreferences: SharedPreferences) {

    companion object {
        private const val UNREAD_CHAT_PREF_PREFIX = "com.ralvevex.app7004::UNREAD_CHAT_PREF::"
    }

    val unreadCounter: Int
        get() = unreadChatKeys().sumOf { sharedPreferences.getInt(it, 0) }

    fun increaseCounter(conversationId: String) {
        val key = UNREAD_CHAT_PREF_PREFIX + conversationId
        // A missing key reads as 0, so the first message of a conversation stores 1.
        sharedPreferences.edit { putInt(key, sharedPreferences.getInt(key, 0) + 1) }
    }

    fun removeUnreadChat(conversationId: String) {
        sharedPreferences.edit { remove(UNREAD_CHAT_PREF_PREFIX + conversationId) }
    }

    fun clearUnreadCounter() {
        sharedPreferences.edit { unreadChatKeys().forEach { remove(it) } }
    }

    /**
     * Reads every preference in the file. The prefix test skips keys that belong to other
     * settings.
     */
    private fun unreadChatKeys() = sharedPreferences.all.keys.filter { it.startsWith(UNREAD_CHAT_PREF_PREFIX) }
}

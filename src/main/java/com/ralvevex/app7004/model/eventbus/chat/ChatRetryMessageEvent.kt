/*
 * Keeps a ChatMessage private and exposes it read-only through retryMessage; not a data class, so
 * instances compare by identity.
 */
package com.ralvevex.app7004.model.eventbus.chat

import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage

class ChatRetryMessageEvent(private val messageToRetry: ChatMessage) {
    val retryMessage: ChatMessage
        get() = messageToRetry
}

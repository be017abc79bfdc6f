/*
 * Wraps one ChatMessage and, unlike the other chat events here, implements Event.
 */
package com.ralvevex.app7004.model.eventbus.chat

import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.eventbus.Event

data class ChatMessageReceivedEvent(val chatMessage: ChatMessage) : Event

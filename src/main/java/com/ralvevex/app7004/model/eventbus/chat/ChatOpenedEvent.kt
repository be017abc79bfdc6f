package com.ralvevex.app7004.model.eventbus.chat

/**
 * Event fired when a chat was opened, with the id of its conversation
 */
data class ChatOpenedEvent(val conversationId: String?)

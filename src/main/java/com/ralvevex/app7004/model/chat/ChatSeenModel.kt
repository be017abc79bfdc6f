package com.ralvevex.app7004.model.chat

/**
 * Marks the messages of a conversation up to messageId as seen.
 */
data class ChatSeenModel(val conversationId: String?, val messageId: Int)

package com.ralvevex.app7004.model.chat

/**
 * Someone is typing in this conversation.
 */
data class ChatIsTypingModel(val conversationId: String?)

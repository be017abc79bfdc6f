/*
 * Wraps one ChatIsTypingModel, so data class equality depends on that model's equals.
 */
package com.ralvevex.app7004.model.eventbus.chat

import com.ralvevex.app7004.model.chat.ChatIsTypingModel

data class ChatIsTypingEvent(val isTypingModel: ChatIsTypingModel)

/*
 * Wraps one ChatSeenModel, and data class equality compares only that model.
 */
package com.ralvevex.app7004.model.eventbus.chat

import com.ralvevex.app7004.model.chat.ChatSeenModel

data class ChatMessageSeenEvent(val seenModel: ChatSeenModel)

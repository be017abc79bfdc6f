package com.ralvevex.app7004.model.chat

/**
 * A row of the chat room list: type 0 is a DateItem, type 1 a ChatMessage.
 */
interface ListItem {
    val type: Int
}

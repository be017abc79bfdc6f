package com.ralvevex.app7004.model.chat.chatcreatemessage

import com.ralvevex.app7004.model.Location
import com.ralvevex.app7004.model.chat.Member
import com.ralvevex.app7004.model.serverattachment.ServerAttachment

/**
 * A message to send. A message of an existing conversation names its conversationId; the first
 * message of a new one names its members instead. randomId ties the server's copy to the local
 * preview.
 */
data class ChatCreateMessage(
    val randomId: String,
    val conversationId: String? = null,
    val body: String? = null,
    val members: List<Member>? = null,
    var attachments: List<ServerAttachment>? = null,
    var location: Location? = null
)

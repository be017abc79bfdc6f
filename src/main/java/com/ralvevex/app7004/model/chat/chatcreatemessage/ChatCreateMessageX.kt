package com.ralvevex.app7004.model.chat.chatcreatemessage

import com.ralvevex.app7004.model.chat.Member
import com.ralvevex.app7004.model.chat.MemberType
import com.ralvevex.app7004.model.chat.MessageStatus
import com.ralvevex.app7004.model.chat.MessageType
import com.ralvevex.app7004.model.chat.chatmember.ChatMember
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage

import java.util.UUID

private fun newRandomId() = UUID.randomUUID().toString()

fun conversationMessage(conversationId: String?, text: String) =
    ChatCreateMessage(newRandomId(), conversationId = conversationId, body = text)

/**
 * Opens a conversation with the given clients.
 */
fun initialWithClients(clientIds: List<Int>, text: String) =
    ChatCreateMessage(newRandomId(), body = text, members = clientIds.map { Member(it, MemberType.CLIENT) })

/**
 * Opens the conversation with the business; the admin member has no id.
 */
fun initialWithAdmin(text: String) =
    ChatCreateMessage(newRandomId(), body = text, members = listOf(Member(null, MemberType.ADMIN)))

/**
 * The unsent copy of a message that failed, owned by the account and shown with a retry button.
 */
fun createMessageToRetry(message: ChatCreateMessage, accountId: Int, type: MessageType) = ChatMessage(
    createdOn = System.currentTimeMillis(),
    isOwn = true,
    status = MessageStatus.NOT_SENT,
    owner = ChatMember(accountId, MemberType.CLIENT),
    messageType = type,
    conversationId = message.conversationId,
    randomId = message.randomId,
    body = message.body,
    location = message.location,
    attachments = message.attachments,
    members = message.members
)

/**
 * The message to send again for an unsent copy; it keeps the copy's randomId.
 */
fun fromChatMessage(message: ChatMessage) = ChatCreateMessage(
    message.randomId,
    conversationId = message.conversationId,
    body = message.body,
    members = message.members,
    attachments = message.attachments,
    location = message.location
)

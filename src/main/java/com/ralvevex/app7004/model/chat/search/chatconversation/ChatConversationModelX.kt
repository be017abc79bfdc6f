package com.ralvevex.app7004.model.chat.search.chatconversation

import com.ralvevex.app7004.model.chat.MemberType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage

/**
 * The conversation a message belongs to, for a message from a conversation not listed yet: its
 * author is the other member.
 */
fun fromMessage(message: ChatMessage): ChatConversationModel {
    val type = if (message.owner.memberType == MemberType.CLIENT) ChatConversationModel.Type.CLIENT_TO_CLIENT
    else ChatConversationModel.Type.CLIENT_TO_ADMIN
    return ChatConversationModel(message.conversationId!!, type, message, listOf(message.owner))
}

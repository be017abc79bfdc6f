/*
 * Builds ChatConversationData for opening a chat: a new chat with a user, an existing
 * conversation, or a chat with the admin. Properties classify the result. A new chat has no
 * conversation id but a pendingUserId. An existing chat has a conversation id and keeps
 * pendingUserId at NO_USER.
 */
package com.ralvevex.app7004.model.chat.chatconversationdata

import com.ralvevex.app7004.model.account.usermodel.User
import com.ralvevex.app7004.model.account.usermodel.fullName
import com.ralvevex.app7004.model.chat.ChatInitialMessage
import com.ralvevex.app7004.model.chat.MemberType
import com.ralvevex.app7004.model.chat.chatmember.fullName
import com.ralvevex.app7004.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7004.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app7004.model.chat.search.newuserconversation.fullName

/**
 * Sentinel pendingUserId values; because 0 means the admin, a user whose id is 0 would be treated
 * as the admin here.
 */
const val NO_USER = -1
const val ADMIN = 0

val ChatConversationData.hasConversationId: Boolean
    get() = conversationId != null

val ChatConversationData.isPendingUserAdmin: Boolean
    get() = pendingUserId == ADMIN

// True only for a real user id, neither "no user" nor the admin
val ChatConversationData.hasPendingUserId: Boolean
    get() = pendingUserId != NO_USER && pendingUserId != ADMIN

fun initialChatRoomWithUser(user: NewUserConversationModel): ChatConversationData {
    return ChatConversationData(user.fullName, pendingUserId = user.id)
}

fun initialChatRoomWithUser(user: User) =
    ChatConversationData(user.fullName(), pendingUserId = user.id)

/**
 * The title comes from the first member only. A first member of any type but ADMIN, SUPER_ADMIN
 * included, gives its fullName; an ADMIN gives adminTitle. An empty member list throws
 * IllegalStateException.
 */
fun existedChatRoomWithUser(conversation: ChatConversationModel, adminTitle: String): ChatConversationData {
    if (conversation.members.isEmpty()) {
        throw IllegalStateException("Must be members in conversations!")
    }
    val member = conversation.members.first()
    val title = if (member.memberType != MemberType.ADMIN) member.fullName else adminTitle
    return ChatConversationData(title, conversationId = conversation.id)
}

/**
 * Setting pendingUserId to ADMIN makes isPendingUserAdmin true and hasPendingUserId false.
 */
fun chatRoomWithAdmin(title: String, initialMessage: ChatInitialMessage?) =
    ChatConversationData(title, pendingUserId = ADMIN, initialMessage = initialMessage)

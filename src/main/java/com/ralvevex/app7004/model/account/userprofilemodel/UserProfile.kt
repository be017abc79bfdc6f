package com.ralvevex.app7004.model.account.userprofilemodel

import com.ralvevex.app7004.model.chat.search.chatconversation.ChatConversationModel

/**
 * Another user's public profile; conversation is the chat already held with them, if any.
 */
data class UserProfile(
    val id: Int = 0,
    val firstName: String? = null,
    val lastName: String? = null,
    val imageName: String? = null,
    val conversation: ChatConversationModel? = null
)

fun UserProfile.fullName() = listOfNotNull(firstName, lastName).joinToString(" ")

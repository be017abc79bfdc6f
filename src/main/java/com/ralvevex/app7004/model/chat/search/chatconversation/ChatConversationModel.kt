/*
 * A chat conversation shown as a row of the chat search results, with its kind encoded for Gson.
 */
package com.ralvevex.app7004.model.chat.search.chatconversation

import com.google.gson.annotations.SerializedName
import com.ralvevex.app7004.model.chat.chatmember.ChatMember
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.chat.search.BaseChatSearchModel

/**
 * A conversation of the user: members are the other participants, lastMessage the newest message.
 */
data class ChatConversationModel(
    val id: String,
    val type: Type = Type.CLIENT_TO_CLIENT,
    var lastMessage: ChatMessage? = null,
    val members: List<ChatMember> = emptyList()
) : BaseChatSearchModel {

    /**
     * 0 is the conversation row type of the search list.
     */
    override val viewType: Int
        get() = 0 // ChatSearchAdapter.CONVERSATION_VIEW_TYPE

    /**
     * Who the conversation is between; Gson maps it to "0" and "1".
     */
    enum class Type {
        @SerializedName("0")
        CLIENT_TO_ADMIN,

        @SerializedName("1")
        CLIENT_TO_CLIENT
    }
}

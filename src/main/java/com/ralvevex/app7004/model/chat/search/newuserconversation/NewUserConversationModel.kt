package com.ralvevex.app7004.model.chat.search.newuserconversation

import com.ralvevex.app7004.model.chat.search.BaseChatSearchModel

/**
 * A user found by the chat search, with no conversation with the current user yet.
 */
data class NewUserConversationModel(
    val id: Int = 0,
    val firstName: String? = null,
    val lastName: String? = null,
    val imageName: String? = null
) : BaseChatSearchModel {

    override val viewType: Int
        get() = 1 // ChatSearchAdapter.USER_VIEW_TYPE
}

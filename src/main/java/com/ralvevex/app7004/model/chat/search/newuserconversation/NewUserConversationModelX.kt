package com.ralvevex.app7004.model.chat.search.newuserconversation

/**
 * First and last name joined by a space, leaving out a missing part.
 */
val NewUserConversationModel.fullName: String
    get() = listOfNotNull(firstName, lastName).joinToString(" ")

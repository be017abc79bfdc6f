package com.ralvevex.app7004.model.chat.chatmember

/**
 * First and last name joined by a space, leaving out a missing part.
 */
val ChatMember.fullName: String
    get() = listOfNotNull(firstName, lastName).joinToString(" ")

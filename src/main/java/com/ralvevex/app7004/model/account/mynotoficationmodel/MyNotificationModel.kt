package com.ralvevex.app7004.model.account.mynotoficationmodel

/**
 * Something a user did; actionTime is in epoch milliseconds.
 */
data class MyNotificationModel(
    val firstName: String? = null,
    val lastName: String? = null,
    val userAvatarName: String? = null,
    val action: String = "",
    val actionTime: Long = 0
)

fun MyNotificationModel.fullName() = listOfNotNull(firstName, lastName).joinToString(" ")

/*
 * A minimal user (id and names), which can be copied from a UserProfile.
 */
package com.ralvevex.app7004.model.account.usermodel

import com.ralvevex.app7004.model.account.userprofilemodel.UserProfile

data class User(val id: Int = 0, val firstName: String? = null, val lastName: String? = null)

/**
 * A missing name part is skipped, so there is no stray space.
 */
fun User.fullName() = listOfNotNull(firstName, lastName).joinToString(" ")

fun UserProfile.fromUserProfile() = User(id, firstName, lastName)

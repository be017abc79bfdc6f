/*
 * Wraps one UserProfile in a data class, so two instances are equal exactly when their profiles
 * are equal.
 */
package com.ralvevex.app7004.model.eventbus.profile

import com.ralvevex.app7004.model.account.userprofilemodel.UserProfile

data class SendUserMessageEvent(val userProfile: UserProfile)

/*
 * Parcelable state for opening a chat screen; @JvmOverloads lets Java callers omit the trailing
 * fields, and pendingUserId defaults to NO_USER (-1).
 */
package com.ralvevex.app7004.model.chat.chatconversationdata

import android.os.Parcelable

import com.ralvevex.app7004.model.chat.ChatInitialMessage

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChatConversationData @JvmOverloads constructor(
    var title: String,
    var conversationId: String? = null,
    var initialMessage: ChatInitialMessage? = null,
    var pendingUserId: Int = NO_USER
) : Parcelable

package com.ralvevex.app7004.model.chat.chatmember

import android.os.Parcelable

import com.ralvevex.app7004.model.chat.MemberType

import kotlinx.android.parcel.Parcelize

/**
 * A participant of a conversation.
 */
@Parcelize
data class ChatMember(
    val id: Int = 0,
    val memberType: MemberType = MemberType.CLIENT,
    val imageName: String? = null,
    val firstName: String? = null,
    val lastName: String? = null
) : Parcelable

package com.ralvevex.app7004.model.feed

import android.os.Parcelable

import com.ralvevex.app7004.model.chat.MemberType

import kotlinx.android.parcel.Parcelize

/**
 * Author of a post, comment or like: a client, or the business (an admin).
 */
@Parcelize
data class FeedOwner(
    var id: Int = 0,
    var userName: String? = null,
    var imageName: String? = null,
    var memberType: MemberType = MemberType.CLIENT
) : Parcelable

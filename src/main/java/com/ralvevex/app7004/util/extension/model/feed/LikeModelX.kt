package com.ralvevex.app7004.util.extension.model.feed

import com.ralvevex.app7004.model.chat.MemberType
import com.ralvevex.app7004.model.feed.LikeModel

/** Whether the like came from a client (who has a profile) rather than the business. */
fun LikeModel.isClient(): Boolean = owner?.memberType == MemberType.CLIENT

fun LikeModel.ownerId(): Int = owner?.id ?: 0

fun LikeModel.ownerName(): String? = owner?.userName

fun LikeModel.ownerImageName(): String? = owner?.imageName

package com.ralvevex.app7004.model.comment.commentmodel

import com.ralvevex.app7004.model.chat.MemberType

/**
 * True when a client wrote the comment, so the author has a profile to open.
 */
val CommentModel.isClient: Boolean
    get() = commentOwner?.memberType == MemberType.CLIENT

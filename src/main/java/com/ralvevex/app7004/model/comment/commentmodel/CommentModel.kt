package com.ralvevex.app7004.model.comment.commentmodel

import com.ralvevex.app7004.model.feed.FeedOwner

/**
 * A comment on a post or a gallery file. text changes in place when the comment is edited.
 */
data class CommentModel(
    val id: Int = 0,
    var text: String? = null,
    val createdOn: Long = 0,
    val commentOwner: FeedOwner? = null
)

/*
 * A new comment's text and the post it is on.
 */
package com.ralvevex.app7004.model.comment.newcomment

data class FeedNewCommentModel(val feedId: Int, val text: String)

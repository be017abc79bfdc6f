/*
 * An immutable value that wraps one CommentModel, and equality compares that comment only.
 */
package com.ralvevex.app7004.model.eventbus.feed

import com.ralvevex.app7004.model.comment.commentmodel.CommentModel

data class CommentDeleteEvent(val comment: CommentModel)

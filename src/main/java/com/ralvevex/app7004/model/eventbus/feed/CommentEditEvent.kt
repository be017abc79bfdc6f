/*
 * Holds one CommentModel, which data-class equality, hashing and copy use alone.
 */
package com.ralvevex.app7004.model.eventbus.feed

import com.ralvevex.app7004.model.comment.commentmodel.CommentModel

data class CommentEditEvent(val comment: CommentModel)

/*
 * A new comment's text and the gallery file it is on.
 */
package com.ralvevex.app7004.model.comment.newcomment

data class GalleryNewCommentModel(val albumFileId: Int, val text: String)

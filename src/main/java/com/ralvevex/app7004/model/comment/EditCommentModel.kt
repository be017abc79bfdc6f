/*
 * A comment's id and its new text, for an edit.
 */
package com.ralvevex.app7004.model.comment

data class EditCommentModel(val id: Int, val text: String)

package com.ralvevex.app7004.model.feed

/**
 * One like of a post, with the user who gave it.
 */
data class LikeModel(val id: Int = 0, val owner: FeedOwner? = null)

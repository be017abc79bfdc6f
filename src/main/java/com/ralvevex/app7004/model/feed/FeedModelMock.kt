package com.ralvevex.app7004.model.feed

/**
 * The likes count of one post, kept in preferences until the feed shows it.
 */
data class FeedModelMock(val id: Int, val likesCount: Int)

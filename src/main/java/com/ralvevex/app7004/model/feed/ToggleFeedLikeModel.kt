/*
 * Request body carrying only the id of the post whose like is toggled.
 */
package com.ralvevex.app7004.model.feed

data class ToggleFeedLikeModel(val feedId: Int)

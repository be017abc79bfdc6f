/*
 * Carries one read-only FeedModel, which equals, hashCode and toString all use.
 */
package com.ralvevex.app7004.model.eventbus.feed

import com.ralvevex.app7004.model.feed.FeedModel

data class FeedShareEvent(val feed: FeedModel)

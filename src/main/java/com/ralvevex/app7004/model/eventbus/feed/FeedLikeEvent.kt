/*
 * Holds one FeedModel in a read-only property, and equality follows that feed.
 */
package com.ralvevex.app7004.model.eventbus.feed

import com.ralvevex.app7004.model.feed.FeedModel

data class FeedLikeEvent(val feed: FeedModel)

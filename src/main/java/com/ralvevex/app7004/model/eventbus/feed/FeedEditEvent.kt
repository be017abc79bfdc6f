/*
 * Wraps one FeedModel, and the generated equals and toString derive from it alone.
 */
package com.ralvevex.app7004.model.eventbus.feed

import com.ralvevex.app7004.model.feed.FeedModel

data class FeedEditEvent(val feed: FeedModel)

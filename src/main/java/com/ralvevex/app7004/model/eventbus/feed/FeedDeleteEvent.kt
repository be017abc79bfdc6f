/*
 * Carries one FeedModel, so two instances are equal whenever their feeds are equal.
 */
package com.ralvevex.app7004.model.eventbus.feed

import com.ralvevex.app7004.model.feed.FeedModel

data class FeedDeleteEvent(val feed: FeedModel)

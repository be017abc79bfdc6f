/*
 * Wraps one FeedModel, and copy() can produce an otherwise identical instance with another feed.
 */
package com.ralvevex.app7004.model.eventbus.feed

import com.ralvevex.app7004.model.feed.FeedModel

data class FeedReportEvent(val feed: FeedModel)

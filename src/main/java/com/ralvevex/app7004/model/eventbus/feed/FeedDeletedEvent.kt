/*
 * Carries no data, so instances compare by identity, as plain classes do.
 */
package com.ralvevex.app7004.model.eventbus.feed

class FeedDeletedEvent

/*
 * Has no fields, so a receiver learns nothing beyond the object's type.
 */
package com.ralvevex.app7004.model.eventbus.feed

class FeedFocusReachedEvent

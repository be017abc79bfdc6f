/*
 * A class with no properties, so each instance equals only itself.
 */
package com.ralvevex.app7004.model.eventbus.feed

class FeedFocusLostEvent

package com.ralvevex.app7004.model.eventbus

/**
 * Event to say that a link was shared
 */
class ShareLinkEvent

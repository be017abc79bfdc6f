package com.ralvevex.app7004.model.eventbus

/**
 * Event to say that the block screen should be shown
 */
class ShowBlockScreenEvent

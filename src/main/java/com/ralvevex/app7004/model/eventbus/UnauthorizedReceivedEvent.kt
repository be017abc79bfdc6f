package com.ralvevex.app7004.model.eventbus

/**
 * Event to say that an UNAUTHORIZED error was received
 */
class UnauthorizedReceivedEvent

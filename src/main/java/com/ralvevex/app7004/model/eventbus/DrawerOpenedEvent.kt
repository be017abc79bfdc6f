package com.ralvevex.app7004.model.eventbus

/**
 * Event to say that drawer was opened
 */
class DrawerOpenedEvent

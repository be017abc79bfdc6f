package com.ralvevex.app7004.model.eventbus

/**
 * Used in case of try again
 */
class TryAgainEvent

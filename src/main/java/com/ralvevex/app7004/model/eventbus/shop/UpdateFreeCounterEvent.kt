/*
 * Declares an empty class that signals only by its type, with no fields.
 */
package com.ralvevex.app7004.model.eventbus.shop

class UpdateFreeCounterEvent

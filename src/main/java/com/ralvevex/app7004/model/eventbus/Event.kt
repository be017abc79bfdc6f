/*
 * Empty marker interface; ChatMessageReceivedEvent is the class here that implements it.
 */
package com.ralvevex.app7004.model.eventbus

interface Event

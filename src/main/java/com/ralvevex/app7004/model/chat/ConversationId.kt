/*
 * Names one chat conversation by its id; the id may be null.
 */
package com.ralvevex.app7004.model.chat

data class ConversationId(val conversationId: String?)

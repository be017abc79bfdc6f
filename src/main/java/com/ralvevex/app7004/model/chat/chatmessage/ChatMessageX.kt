/*
 * The first attachment or null, and whether there is exactly one; a null list gives false.
 */
package com.ralvevex.app7004.model.chat.chatmessage

import com.ralvevex.app7004.model.serverattachment.ServerAttachment

fun ChatMessage.getFirstAttachment(): ServerAttachment? = attachments?.firstOrNull()

fun hasOnlyOneAttachment(message: ChatMessage): Boolean = message.attachments?.size == 1

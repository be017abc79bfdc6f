/*
 * Builds the preview text for a conversation's last message. If the message has a non-empty body,
 * that body is used. Otherwise the text names the attachment types present, or shows a location
 * label. Attachments are first counted per type value and passed through sortHashMapByValue. A
 * label is then appended for each type, in the order the returned map iterates.
 */
package com.ralvevex.app7004.util

import android.content.Context
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.serverattachment.ServerAttachment
import com.ralvevex.app7004.util.extension.sortHashMapByValue
import java.util.HashMap

fun getLastMessageChatHistory(model: ChatConversationModel, context: Context): String {
    // A null or empty body falls back to the attachment text, which requires lastMessage and its
    // attachments list to be non-null.
    return model.lastMessage?.body?.takeIf { it.isNotEmpty() }
            ?: getLastMessageString(model, context)
}

private fun getLastMessageString(model: ChatConversationModel, context: Context): String {
    val lastMessage = model.lastMessage!!
    val attachments = lastMessage.attachments!!
    val attachmentsMessage = getAttachmentsMessage(attachments)
    val messageSb = StringBuilder()

    val location = lastMessage.location

    // Each distinct type adds its label once, and counts are ignored. For example, two images and
    // a file give the image label followed by the file label, with no separator. Type values
    // outside the four checked add nothing. Location is used only when there are no attachments.
    if (attachmentsMessage.entries.size > 0) {
        for (entry in attachmentsMessage.entries) {
            if (entry.key == ServerAttachmentType.IMAGE.value) {
                messageSb.append(context.getString(R.string.ATTACHMENT_IMAGE))
            } else if (entry.key == ServerAttachmentType.VIDEO.value) {
                messageSb.append(context.getString(R.string.ATTACHMENT_VIDEO))
            } else if (entry.key == ServerAttachmentType.AUDIO.value) {
                messageSb.append(context.getString(R.string.ATTACHMENT_AUDIO))
            } else if (entry.key == ServerAttachmentType.FILE.value) {
                messageSb.append(context.getString(R.string.ATTACHMENT_FILE))
            }
        }
    } else if (location != null) {
        messageSb.append(context.getString(R.string.LOCATION))
    }

    return messageSb.toString()
}

/**
 * Counts attachments per type value, so [IMAGE, IMAGE, FILE] yields {IMAGE.value=2, FILE.value=1}.
 */
private fun getAttachmentsMessage(attachments: List<ServerAttachment>): HashMap<Int, Int> {
    val hashMap = HashMap<Int, Int>()
    for (attachment in attachments) {
        val value = attachment.type.value
        if (hashMap.containsKey(value)) {
            val integer = hashMap[value]
            hashMap[value] = integer!! + 1
        } else {
            hashMap[value] = 1
        }
    }
    return sortHashMapByValue(hashMap)
}

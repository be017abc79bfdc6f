package com.ralvevex.app7004.model.chat.chatmessage

import android.os.Parcelable

import com.ralvevex.app7004.model.Location
import com.ralvevex.app7004.model.chat.ListItem
import com.ralvevex.app7004.model.chat.Member
import com.ralvevex.app7004.model.chat.MessageStatus
import com.ralvevex.app7004.model.chat.MessageType
import com.ralvevex.app7004.model.chat.chatmember.ChatMember
import com.ralvevex.app7004.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app7004.model.serverattachment.ServerAttachment

import kotlinx.android.parcel.Parcelize

/**
 * A chat message. messageType tells a plain message from a location. isPreview and
 * attachmentModel are local: a message shown while its file is still uploading carries the local
 * file and is never sent to the server.
 */
@Parcelize
data class ChatMessage(
    val id: Int = 0,
    val createdOn: Long = 0,
    val isOwn: Boolean = false,
    var status: MessageStatus = MessageStatus.SENT,
    val owner: ChatMember = ChatMember(),
    val messageType: MessageType? = MessageType.SIMPLE,
    val conversationId: String? = null,
    val randomId: String = "",
    var body: String? = null,
    val location: Location? = null,
    val attachments: List<ServerAttachment>? = null,
    val members: List<Member>? = null,
    val isPreview: Boolean = false,
    val attachmentModel: AttachmentModel? = null
) : ListItem, Parcelable {
    override val type: Int
        get() = 1
}

package com.ralvevex.app7004.model.adapter

import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.model.serverattachment.ServerAttachment

/**
 * Server attachments as files for the full-screen gallery: a video keeps its thumbnail as the
 * image, a hosted link goes to url.
 */
class ToGeekFileConverter {

    fun convert(attachments: List<ServerAttachment>): ArrayList<GeekFile> =
        attachments.mapTo(ArrayList()) { convert(it) }

    private fun convert(attachment: ServerAttachment): GeekFile = when (attachment.type) {
        ServerAttachmentType.VIDEO ->
            GeekFile(imageName = attachment.thumbnail, videoName = attachment.fileName,
                    mediaSize = attachment.mediaSize, fileType = attachment.type)
        ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU ->
            GeekFile(imageName = attachment.thumbnail, url = attachment.fileName,
                    mediaSize = attachment.mediaSize, fileType = attachment.type)
        else -> GeekFile(imageName = attachment.fileName, mediaSize = attachment.mediaSize, fileType = attachment.type)
    }
}

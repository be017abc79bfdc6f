/*
 * Turns gallery files back into server attachments. The file type decides which GeekFile field
 * becomes the attachment's fileName.
 */
package com.ralvevex.app7004.model.adapter

import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.model.serverattachment.ServerAttachment

/**
 * The reverse of ToGeekFileConverter: a video's image becomes its thumbnail, a hosted link its
 * fileName.
 */
class ToServerAttachmentConverter {

    /**
     * Keeps the order and the count of the files.
     */
    fun convert(files: List<GeekFile>): List<ServerAttachment> = files.map { convert(it) }

    private fun convert(file: GeekFile): ServerAttachment = when (file.type) {
        // A video's fileName is its video file, and its image goes to thumbnail.
        ServerAttachmentType.VIDEO ->
            ServerAttachment(fileName = file.videoName, thumbnail = file.imageName, type = file.type,
                    mediaSize = file.mediaSize)
        // Hosted videos store their link as fileName.
        ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU ->
            ServerAttachment(fileName = file.url, thumbnail = file.imageName, type = file.type,
                    mediaSize = file.mediaSize)
        else -> ServerAttachment(fileName = file.imageName, type = file.type, mediaSize = file.mediaSize)
    }
}

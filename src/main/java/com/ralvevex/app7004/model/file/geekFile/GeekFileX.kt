package com.ralvevex.app7004.model.file.geekFile

import com.ralvevex.app7004.model.file.ServerAttachmentType

fun GeekFile.typeOfAttachment(): ServerAttachmentType = type

/**
 * True for uploaded videos and hosted video links.
 */
fun GeekFile.isVideoFile(): Boolean =
    type == ServerAttachmentType.VIDEO || type == ServerAttachmentType.YOUTUBE || type == ServerAttachmentType.YOUKU

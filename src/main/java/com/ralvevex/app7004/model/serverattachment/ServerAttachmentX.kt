package com.ralvevex.app7004.model.serverattachment

import com.ralvevex.app7004.model.file.ServerAttachmentType

/**
 * Videos and hosted video links, which show their thumbnail rather than the file.
 */
val ServerAttachment.isVideo: Boolean
    get() = type == ServerAttachmentType.VIDEO || type == ServerAttachmentType.YOUTUBE ||
            type == ServerAttachmentType.YOUKU

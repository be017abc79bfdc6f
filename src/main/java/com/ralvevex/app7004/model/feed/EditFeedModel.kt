package com.ralvevex.app7004.model.feed

import com.ralvevex.app7004.model.OpenGraph
import com.ralvevex.app7004.model.serverattachment.ServerAttachment

/**
 * The changed text, attachments and link preview of an own post.
 */
data class EditFeedModel(
    var id: Int = 0,
    var description: String? = null,
    var attachments: List<ServerAttachment>? = null,
    var openGraph: OpenGraph? = null
)

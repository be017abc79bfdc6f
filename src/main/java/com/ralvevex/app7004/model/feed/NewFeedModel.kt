/*
 * The text, attachments and link preview of a new post; unlike EditFeedModel it has no id.
 */
package com.ralvevex.app7004.model.feed

import com.ralvevex.app7004.model.OpenGraph
import com.ralvevex.app7004.model.serverattachment.ServerAttachment

data class NewFeedModel(
    var description: String? = null,
    var attachments: List<ServerAttachment>? = null,
    var openGraph: OpenGraph? = null
)

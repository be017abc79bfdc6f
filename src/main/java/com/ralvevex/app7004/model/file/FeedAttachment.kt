/*
 * Wraps a feed attachment that is either a local file model or a server attachment, both nullable
 * and Parcelable. Each factory sets only its own field; the plain constructor also permits both or
 * neither.
 */
package com.ralvevex.app7004.model.file

import android.os.Parcelable
import com.ralvevex.app7004.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app7004.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.Parcelize

@Parcelize
class FeedAttachment(var localAttachment: AttachmentModel? = null, var serverAttachment: ServerAttachment? = null) :
    Parcelable {

    companion object {

        /**
         * Leaves serverAttachment null, marking the item as local.
         */
        fun newLocalAttachmentInstance(localAttachment: AttachmentModel): FeedAttachment {
            val attachment = FeedAttachment()
            attachment.localAttachment = localAttachment
            return attachment
        }

        fun newServerAttachmentInstance(serverAttachment: ServerAttachment): FeedAttachment {
            val attachment = FeedAttachment()
            attachment.serverAttachment = serverAttachment
            return attachment
        }
    }
}

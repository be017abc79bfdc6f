/*
 * Builds the initial chat message for a product: the product name, the formatted price, a line
 * break, and then the product's short description or a fallback string. If the product has a first
 * file, that file is turned into a server attachment, and its type decides which fields of the
 * file fill the attachment's file name, display name and thumbnail.
 */
package com.ralvevex.app7004.fragment.shop.productdetails

import android.content.Context

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.chat.ChatInitialMessage
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.file.geekFile.typeOfAttachment
import com.ralvevex.app7004.model.serverattachment.ServerAttachment
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.model.shop.productdetails.product.firstFile
import com.ralvevex.app7004.model.shop.productdetails.product.simpleDescription

object ProductChatMessageBuilder {

    fun build(context: Context, product: ProductModel, currentFormattedPrice: String): ChatInitialMessage {
        val productName = product.name
        // For a product named "Mug" priced "$5", the text is "Mug $5", then the platform line
        // separator, then the description; when simpleDescription() returns null, the
        // NO_DESCRIPTION resource string is used instead.
        val text = productName + " " + currentFormattedPrice + System.getProperty("line.separator") +
                (product.simpleDescription() ?: context.getString(R.string.NO_DESCRIPTION))

        val initialMessage = ChatInitialMessage(text)
        // With no first file, the message carries text only; a file of any type other than image,
        // video or YouTube throws IllegalArgumentException.
        product.firstFile()?.let { firstFile ->
            when (firstFile.typeOfAttachment()) {
                ServerAttachmentType.IMAGE -> {
                    initialMessage.attachment = ServerAttachment().apply {
                        type = ServerAttachmentType.IMAGE
                        fileName = firstFile.imageName
                        // Display names get a fixed extension from the product name, such as
                        // "Mug.jpg" here or "Mug.mp4" for video.
                        displayName = "$productName.jpg"
                    }
                }
                ServerAttachmentType.VIDEO -> {
                    initialMessage.attachment = ServerAttachment().apply {
                        type = ServerAttachmentType.VIDEO
                        displayName = "$productName.mp4"
                        // For video, the image name serves as the thumbnail and the video name is
                        // the file to send.
                        thumbnail = firstFile.imageName
                        fileName = firstFile.videoName
                    }
                }
                ServerAttachmentType.YOUTUBE -> {
                    initialMessage.attachment = ServerAttachment().apply {
                        type = ServerAttachmentType.YOUTUBE
                        displayName = firstFile.videoName
                        // For YouTube, the URL goes into fileName, the video name becomes the
                        // display name, and mediaSize is copied across.
                        fileName = firstFile.url
                        thumbnail = firstFile.imageName
                        mediaSize = firstFile.mediaSize
                    }
                }
                else -> throw IllegalArgumentException()
            }
        }
        return initialMessage
    }
}

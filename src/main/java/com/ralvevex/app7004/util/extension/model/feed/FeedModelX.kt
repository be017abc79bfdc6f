package com.ralvevex.app7004.util.extension.model.feed

import com.ralvevex.app7004.model.chat.MemberType
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.file.mediasize.MediaSize
import com.ralvevex.app7004.model.serverattachment.ServerAttachment

/**
 * The post's kind as the feed lists tell it apart: 0 text only (a link preview shows in it),
 * 1 image, 2 video, 3 several files, 4 product with an image, 5 product with a video,
 * 6 unavailable (a coupon, which needs an account), 7 YouTube link, 8 booking, 9 event,
 * 10 coupon, 11 Youku link.
 */
fun FeedModel.type(isAccountExist: Boolean): Int = when {
    couponModel != null -> if (isAccountExist) 10 else 6
    bookingModel != null -> 8
    eventModel != null -> 9
    productModel != null -> if (firstAttachment?.type == ServerAttachmentType.VIDEO) 5 else 4
    attachments.orEmpty().size > 1 -> 3
    else -> when (firstAttachment?.type) {
        ServerAttachmentType.IMAGE -> 1
        ServerAttachmentType.VIDEO -> 2
        ServerAttachmentType.YOUTUBE -> 7
        ServerAttachmentType.YOUKU -> 11
        else -> 0
    }
}

/** The post's text, or for a post without one the name of what it shares. */
fun FeedModel.descriptionByType(): String = description?.takeIf { it.isNotBlank() }
        ?: productModel?.name
        ?: eventModel?.name
        ?: bookingModel?.name
        ?: couponModel?.code
        ?: openGraph?.url
        ?: ""

val FeedModel.firstAttachment: ServerAttachment?
    get() = attachments?.firstOrNull()

fun FeedModel.firstFileName(): String? = firstAttachment?.fileName

fun FeedModel.firstThumbnail(): String? = firstAttachment?.thumbnail

fun FeedModel.firstMediaSize(): MediaSize? = firstAttachment?.mediaSize

fun FeedModel.userId(): Int? = feedOwner?.id

fun userName(feedModel: FeedModel): String? = feedModel.feedOwner?.userName

fun userImageName(feedModel: FeedModel): String? = feedModel.feedOwner?.imageName

/** Whether the post is a client's (who has a profile) rather than the business's. */
fun isClient(feedModel: FeedModel): Boolean = feedModel.feedOwner?.memberType == MemberType.CLIENT

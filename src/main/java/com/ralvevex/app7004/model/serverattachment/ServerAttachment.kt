package com.ralvevex.app7004.model.serverattachment

import android.os.Parcelable

import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.file.mediasize.MediaSize

import kotlinx.android.parcel.Parcelize

/**
 * An uploaded file as the server lists it. fileName is the upload's name, or the link itself for
 * YOUTUBE and YOUKU; thumbnail is the preview image of a video.
 */
@Parcelize
data class ServerAttachment(
    var fileName: String? = null,
    var displayName: String? = null,
    var thumbnail: String? = null,
    var type: ServerAttachmentType = ServerAttachmentType.IMAGE,
    var length: Long? = null,
    var mediaSize: MediaSize? = null
) : Parcelable

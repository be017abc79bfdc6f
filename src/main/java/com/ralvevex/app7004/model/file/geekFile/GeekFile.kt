package com.ralvevex.app7004.model.file.geekFile

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.file.mediasize.MediaSize

import kotlinx.android.parcel.Parcelize

/**
 * A product or gallery file: imageName is the picture (or a video's preview), videoName an
 * uploaded video and url a hosted video link. Without a given type, the type follows from which of
 * them is set.
 */
@Parcelize
data class GeekFile(
    val imageName: String? = null,
    val videoName: String? = null,
    val mediaSize: MediaSize? = null,
    val url: String? = null,
    @SerializedName("type") private val fileType: ServerAttachmentType? = null
) : Parcelable {

    val type: ServerAttachmentType
        get() = fileType ?: when {
            url != null -> ServerAttachmentType.YOUTUBE
            videoName != null -> ServerAttachmentType.VIDEO
            else -> ServerAttachmentType.IMAGE
        }
}

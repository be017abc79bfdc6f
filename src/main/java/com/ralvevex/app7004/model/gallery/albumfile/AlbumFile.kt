package com.ralvevex.app7004.model.gallery.albumfile

import android.os.Parcelable

import com.ralvevex.app7004.model.gallery.AlbumFileType

import java.io.Serializable

import kotlinx.android.parcel.Parcelize

/**
 * A gallery file. fileName is the picture or the video file, thumbnail a video's preview and
 * youTubeUrl the link of a URL file. isLiked and amountOfLikes change in place when the user likes
 * it.
 */
@Parcelize
data class AlbumFile(
    val id: Int = 0,
    val fileName: String? = null,
    val thumbnail: String? = null,
    val type: AlbumFileType = AlbumFileType.IMAGE,
    val youTubeUrl: String? = null,
    var isLiked: Boolean = false,
    var amountOfLikes: Int = 0,
    var amountOfComments: Int = 0
) : Parcelable, Serializable

package com.ralvevex.app7004.model.file.mediasize

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Pixel size of an image or video, as the server reports it.
 */
@Parcelize
data class MediaSize(val width: Int = 0, val height: Int = 0) : Parcelable

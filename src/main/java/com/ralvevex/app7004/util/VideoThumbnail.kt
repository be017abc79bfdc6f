package com.ralvevex.app7004.util

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore

/** A frame of the local video file, or null when none can be read. */
@Suppress("DEPRECATION")
fun getThumbnailFromVideo(path: String?): Bitmap? =
        path?.let { ThumbnailUtils.createVideoThumbnail(it, MediaStore.Images.Thumbnails.MINI_KIND) }

/*
 * Turns media and file names into server URLs by prefixing the matching Configuration path, and
 * passes null through.
 */
package com.ralvevex.app7004.util

import com.ralvevex.app7004.Configuration

/**
 * No check on empty names, so "" yields the bare prefix.
 */
fun imageUrl(imageName: String?): String? {
    return if (imageName != null) Configuration.SERVER_IMAGE_CATEGORY + imageName else null
}

fun videoUrl(videoName: String?): String? {
    return if (videoName != null) Configuration.SERVER_VIDEO_CATEGORY + videoName else null
}

fun audioUrl(audioName: String?): String? {
    return if (audioName != null) Configuration.SERVER_SOUND_CATEGORY + audioName else null
}

fun fileUrl(fileName: String?): String? {
    return if (fileName != null) Configuration.SERVER_FILES_CATEGORY + fileName else null
}

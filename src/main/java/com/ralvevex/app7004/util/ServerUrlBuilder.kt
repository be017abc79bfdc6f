package com.ralvevex.app7004.util

/**
 * A null name gives null. The name is inserted as is, without URL encoding.
 */
fun imageUrl(imageName: String?): String? {
    return if (imageName != null) "https://api.example/uploads/images/$imageName" else null
}

fun videoUrl(videoName: String?): String? {
    return if (videoName != null) "https://api.example/uploads/videos/$videoName" else null
}

fun audioUrl(audioName: String?): String? {
    return if (audioName != null) "https://api.example/uploads/sounds/$audioName" else null
}

fun fileUrl(fileName: String?): String? {
    return if (fileName != null) "https://api.example/uploads/files/$fileName" else null
}

package com.ralvevex.app7004.util

import android.net.Uri
import com.ralvevex.app7004.Configuration
import java.io.File

/**
 * A new file in the app's folder for the camera to write a photo to.
 */
fun getPhotoCameraFileUri(): Uri {
    val file = File(Configuration.PROJECT_DIR, "photo_${System.currentTimeMillis()}.jpg")
    file.parentFile?.mkdirs()
    return Uri.fromFile(file)
}

package com.ralvevex.app7004.util

import android.content.Context
import android.media.MediaScannerConnection
import okhttp3.ResponseBody
import timber.log.Timber
import java.io.File
import java.io.IOException

/**
 * Writes a downloaded body to fileName in the app's external files directory (the internal one
 * when there is none) and returns the file's path, or null when writing fails.
 */
fun writeResponseBodyToDisk(context: Context, fileName: String, body: ResponseBody): String? {
    val file = File(context.getExternalFilesDir(null) ?: context.filesDir, fileName)
    return try {
        file.parentFile?.mkdirs()
        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        file.path
    } catch (e: IOException) {
        Timber.e(e, "writeResponseBodyToDisk %s", fileName)
        null
    }
}

fun saveResponseToFile(context: Context, fileName: String, body: ResponseBody): String? =
        writeResponseBodyToDisk(context, fileName, body)

/**
 * Announces a new file to the media store so that gallery and share targets can open it.
 */
fun notifyMediaStorage(context: Context, path: String) {
    MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
}

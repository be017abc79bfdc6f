package com.ralvevex.app7004.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import timber.log.Timber

/**
 * Opens the link in whatever app handles it; a link without a scheme is taken as http.
 */
fun Context.openUrl(url: String?) {
    if (url.isNullOrEmpty()) return
    val fullUrl = if (Uri.parse(url).scheme == null) "http://$url" else url
    startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl)))
}

/**
 * Shows an uploaded file (e.g. the business terms of use) from the server's uploads.
 */
fun startWebViewActivity(context: Context, fileName: String?) {
    fileUrl(fileName)?.let { context.openUrl(it) }
}

fun startSendingEmail(context: Context, email: String?) {
    if (email.isNullOrEmpty()) return
    context.startActivitySafely(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
}

fun startShareTextIntent(context: Context, text: String?) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, text)
    }
    context.startActivitySafely(Intent.createChooser(intent, null))
}

/**
 * Opens this app's store page, in the store app when there is one, else in the browser.
 */
fun openRateApp(context: Context) {
    val packageName = context.packageName
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        context.openUrl("https://play.google.com/store/apps/details?id=$packageName")
    }
}

/**
 * Opens a map app at the point, zoomed to zoomLevel.
 */
fun openMapApplication(fragment: Fragment, zoomLevel: Float, latitude: Double, longitude: Double) {
    val uri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude&z=${zoomLevel.toInt()}")
    fragment.context?.startActivitySafely(Intent(Intent.ACTION_VIEW, uri))
}

private fun Context.startActivitySafely(intent: Intent) {
    try {
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        Timber.w(e, "No app for %s", intent)
    }
}

fun startShareImageIntent(context: Context, imageUri: Uri, text: String? = null) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "image/*"
        putExtra(Intent.EXTRA_STREAM, imageUri)
        text?.let { putExtra(Intent.EXTRA_TEXT, it) }
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    context.startActivitySafely(Intent.createChooser(intent, null))
}

/**
 * imageUri is a uri string, or a file path when it has no scheme.
 */
@JvmName("startShareImageIntentOf")
fun startShareImageIntent(context: Context, imageUri: String, text: String? = null) {
    val uri = Uri.parse(imageUri).takeIf { it.scheme != null } ?: Uri.fromFile(java.io.File(imageUri))
    startShareImageIntent(context, uri, text)
}

/**
 * Shares the video file at videoPath; nothing happens without a path.
 */
fun startShareVideoIntent(context: Context, videoPath: String?, text: String? = null) {
    if (videoPath.isNullOrEmpty()) return
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "video/*"
        putExtra(Intent.EXTRA_STREAM, Uri.fromFile(java.io.File(videoPath)))
        text?.let { putExtra(Intent.EXTRA_TEXT, it) }
    }
    context.startActivitySafely(Intent.createChooser(intent, null))
}

/**
 * The value of key in a "key1=value1&key2=value2" string (such as a URL fragment), or null.
 */
fun findParameterByKey(parameters: String?, key: String): String? =
        parameters?.split('&')
                ?.map { it.split('=', limit = 2) }
                ?.firstOrNull { it.size == 2 && it[0] == key }
                ?.get(1)
                ?.let { Uri.decode(it) }

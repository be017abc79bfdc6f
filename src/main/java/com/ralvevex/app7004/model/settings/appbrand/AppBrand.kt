package com.ralvevex.app7004.model.settings.appbrand

import android.content.Context

import java.io.File

/**
 * The business's logo and share watermark, as server image names. Downloaded copies are kept under
 * the same names in the app's external files directory.
 */
data class AppBrand(val imageName: String? = null, val watermark: String? = null)

fun AppBrand.localImagePath(context: Context): String? = imageName?.let { localPath(context, it) }

fun AppBrand.localWatermark(context: Context): String? = watermark?.let { localPath(context, it) }

private fun localPath(context: Context, name: String) =
    File(context.getExternalFilesDir(null) ?: context.filesDir, name).path

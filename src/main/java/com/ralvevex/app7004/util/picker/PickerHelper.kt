package com.ralvevex.app7004.util.picker

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.provider.MediaStore
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

/**
 * Chooser between picking an image from the gallery and taking a photo with the camera, which
 * writes its capture to outputUri.
 */
fun getPickImageIntent(context: Context, outputUri: Uri): Intent {
    val galleryIntent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
    val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
    return Intent.createChooser(galleryIntent, null)
            .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent))
}

/**
 * Reads the cropped image (a uri string), scales it down to fit maxSize when one is given (the
 * aspect ratio is kept; smaller images are left as they are) and writes it as PNG to targetPath.
 * Returns targetPath, or null when the image can't be read or written.
 */
fun getCompressedImageFromResultEditProfile(context: Context, croppedImage: String?, targetPath: String, maxSize: Point?): String? {
    if (croppedImage.isNullOrEmpty()) return null
    return try {
        val source = context.contentResolver.openInputStream(Uri.parse(croppedImage))?.use { BitmapFactory.decodeStream(it) }
                ?: return null
        val bitmap = maxSize?.let { scaleToFit(source, it) } ?: source
        val target = File(targetPath)
        target.parentFile?.mkdirs()
        FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        targetPath
    } catch (e: Exception) {
        Timber.w(e, "Can't compress %s", croppedImage)
        null
    }
}

private fun scaleToFit(bitmap: Bitmap, maxSize: Point): Bitmap {
    val scale = minOf(maxSize.x.toFloat() / bitmap.width, maxSize.y.toFloat() / bitmap.height)
    if (scale >= 1f) return bitmap
    return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
}

package com.ralvevex.app7004.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileOutputStream

/**
 * Loads the image at uri scaled down to fit width x height. Blocks: call it off the main thread.
 */
fun getResizedBitmap(context: Context, uri: Uri, width: Int, height: Int): Bitmap? =
        Picasso.with(context).load(uri).resize(width, height).centerInside().onlyScaleDown().get()

/**
 * A copy of bitmap with the brand logo drawn in its bottom right corner, a fifth of its width wide.
 * Without a readable logo file the copy has no mark.
 */
fun addWaterMark(context: Context, bitmap: Bitmap, logoFile: File?): Bitmap? {
    val result = bitmap.copy(Bitmap.Config.ARGB_8888, true) ?: return null
    val logo = logoFile?.takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) } ?: return result
    val markWidth = result.width / WATERMARK_WIDTH_PART
    val markHeight = logo.height * markWidth / logo.width.coerceAtLeast(1)
    val margin = markWidth / WATERMARK_MARGIN_PART
    val right = result.width - margin
    val bottom = result.height - margin
    Canvas(result).drawBitmap(logo, null, Rect(right - markWidth, bottom - markHeight, right, bottom), null)
    return result
}

private const val WATERMARK_WIDTH_PART = 5
private const val WATERMARK_MARGIN_PART = 10

/**
 * Saves bitmap as a JPEG at path, creating its folders, and returns the path.
 */
fun saveBitmap(bitmap: Bitmap, path: String): String {
    val file = File(path)
    file.parentFile?.mkdirs()
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
    return path
}

private const val JPEG_QUALITY = 90

/**
 * A map marker icon drawn from a (vector) drawable.
 */
fun bitmapDescriptorFromVector(context: Context, @DrawableRes drawableId: Int): BitmapDescriptor {
    val drawable = ContextCompat.getDrawable(context, drawableId)!!
    val width = drawable.intrinsicWidth.coerceAtLeast(1)
    val height = drawable.intrinsicHeight.coerceAtLeast(1)
    drawable.setBounds(0, 0, width, height)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    drawable.draw(Canvas(bitmap))
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

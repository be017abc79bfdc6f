/*
 * Renders a string as a square QR code bitmap, with dark modules in the given color and the rest
 * opaque white; on any encoding failure it logs and returns null.
 */
package com.ralvevex.app7004.util

import android.graphics.Bitmap
import android.util.Log

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import java.nio.charset.Charset

fun createQRCode(brandColor: Int, qrCodeData: String, size: Int): Bitmap? {
    val hintMap = HashMap<EncodeHintType, Any>()
    // Level H is the highest QR error-correction level, so the code can still be read with part of
    // it covered.
    hintMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H

    try {
        val qrCodeWriter = MultiFormatWriter()

        val bitMatrix = qrCodeWriter.encode(String(qrCodeData.toByteArray(Charset.forName("UTF-8")), Charset.forName("UTF-8")), BarcodeFormat.QR_CODE, size, size, hintMap)
        val width = bitMatrix.width
        val height = bitMatrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                // The index offset + x stores the matrix row by row, matching the stride of width
                // passed to setPixels.
                pixels[offset + x] = if (bitMatrix.get(x, y)) brandColor else 0xFFFFFFFF.toInt()
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    } catch (e: Exception) {
        Log.e("QrGenerate", e.message)
        return null
    }
}

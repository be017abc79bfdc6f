/*
 * Downloads an image by name, watermarks it with an optional logo, saves it under the project
 * directory and opens a share intent with the given text. share() runs one Rx chain: the progress
 * dialog is shown on the thread that calls share(), download and file work run on the IO
 * scheduler, then the main thread closes the dialog and either shares or shows an error toast. The
 * chain's subscription is stored so the base class can cancel it from the dialog.
 */
package com.ralvevex.app7004.executor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.ralvevex.app7004.Configuration
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.addWaterMark
import com.ralvevex.app7004.util.getResizedBitmap
import com.ralvevex.app7004.util.imageUrl
import com.ralvevex.app7004.util.notifyMediaStorage
import com.ralvevex.app7004.util.saveBitmap
import com.ralvevex.app7004.util.startShareImageIntent
import com.ralvevex.app7004.util.toast.ToastType
import com.ralvevex.app7004.util.toast.showToast
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber
import java.io.File
import java.io.IOException

class ShareImageExecutor(
        context: Context,
        text: String,
        imageName: String,
        logoFile: File?
) : BaseShareExecutor(context) {

    private val shareImage = ShareImage(imageName, text, logoFile)

    override fun share() {
        subscription = Observable.just(shareImage)
                .filter { shareImage.imageName.isNotEmpty() }
                .doOnNext {
                    showProgress()
                }
                .observeOn(Schedulers.io())
                .flatMap {
                    downloadBitmap()?.let { bitmap ->
                        val watermarkBitmap = addWaterMark(context, bitmap, shareImage.logoFile)
                        // The share intent gets this project directory plus image name; the path
                        // returned by saveBitmap is only used to notify media storage.
                        val imgName = Configuration.PROJECT_DIR + shareImage.imageName
                        val path = saveBitmap(watermarkBitmap!!, imgName)
                        notifyMediaStorage(context, path)

                        Observable.just(imgName)
                    } ?: Observable.just(null)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    tryCloseProgress()
                    if (it != null) {
                        startShareImageIntent(context, it, shareImage.text)
                    } else {
                        showToast(context, R.string.IMAGE_TOO_BIG, ToastType.ERROR)
                    }
                }
                .subscribe({ }, { e ->
                    Timber.e(e, "ERROR: share image")
                    // Errors from any step, including saving or watermarking, end here, so the
                    // dialog still closes.
                    tryCloseProgress()
                })
    }

    private fun showProgress() {
        Timber.d("showProgress")

        progressDialog.apply {
            setMessage(context.resources.getString(R.string.PREPARING_IMAGE))
            show()
        }
    }

    private fun downloadBitmap(): Bitmap? {
        Timber.d("downloadBitmap")

        var imageBitmap: Bitmap? = null
        try {
            val uri = Uri.parse(imageUrl(shareImage.imageName))
            imageBitmap = getResizedBitmap(context, uri, TARGET_WIDTH, TARGET_HEIGHT)
        } catch (e: OutOfMemoryError) {
            Timber.e("ERROR: downloadBitmap, OutOfMemoryError")
            return null
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return imageBitmap
    }

    companion object {
        /**
         * Width and height bounds passed to getResizedBitmap for the downloaded image.
         */
        private const val TARGET_WIDTH = 1080
        private const val TARGET_HEIGHT = 1080
    }
}

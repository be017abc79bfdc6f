/*
 * Lets a fragment send an image URI to a crop screen and get back string URIs for the cropped JPEG
 * and the original image. startForResult stores the source URI as a string extra, and onCreate
 * loads it into the CropImageView. The done button starts an asynchronous crop. Its completion
 * listener, registered in initCropImageView, writes the bitmap to the cache directory and returns
 * both URIs through setResult. The caller decodes the returned intent with getResult.
 */
package com.ralvevex.app7004.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseActivity
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.io.FileOutputStream

class ImageCropActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_crop)
        // This only starts the crop; the result arrives later through the completion listener set
        // in initCropImageView.
        findViewById<View>(R.id.done).setOnClickListener {
            findViewById<CropImageView>(R.id.cropImageView).getCroppedImageAsync()
        }
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        initCropImageView()
    }

    private fun initCropImageView() {
        // The extra is the string written by startForResult, so Uri.parse turns it back into the
        // URI the fragment passed.
        val imageUri = Uri.parse(intent.getStringExtra(EXTRA_IMAGE_URI))
        val cropImageView = findViewById<CropImageView>(R.id.cropImageView)
        cropImageView.setImageUriAsync(imageUri)
        cropImageView.setOnCropImageCompleteListener { _, result ->
            createResultIntentAndFinish(result)
        }
    }

    private fun createResultIntentAndFinish(result: CropImageView.CropResult) {
        val bitmap = result.bitmap
        // A crop with no bitmap is reported as RESULT_CANCELED with no data, so callers must check
        // the result code before calling getResult.
        if (bitmap == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        val croppedImageUri = Uri.fromFile(getFile(bitmap))
        val data = Intent().apply {
            putExtra(EXTRA_CROPPED_IMAGE, croppedImageUri.toString())
            // originalUri comes from the crop result, which is the URI that was loaded into the
            // view.
            putExtra(EXTRA_ORIGINAL_IMAGE, result.originalUri.toString())
        }
        setResult(RESULT_OK, data)
        finish()
    }

    // Writes the cropped bitmap as a JPEG file into the cache directory.
    private fun getFile(bitmap: Bitmap): File {
        // The name comes from the current time in milliseconds; quality 100 passed to compress is
        // JPEG's highest setting.
        val imageFile = File(cacheDir, System.currentTimeMillis().toString() + ".jpeg")
        FileOutputStream(imageFile).use { output ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
        }
        return imageFile
    }

    /**
     * Both values are URI strings, read from the extras set in createResultIntentAndFinish.
     */
    class Result(val originalImage: String, val croppedImage: String)

    companion object {

        private const val EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI"

        private const val EXTRA_CROPPED_IMAGE = "EXTRA_CROPPED_IMAGE"
        private const val EXTRA_ORIGINAL_IMAGE = "EXTRA_ORIGINAL_IMAGE"

        fun startForResult(fragment: Fragment, imageUri: Uri, requestCode: Int) {
            val starter = Intent(fragment.activity, ImageCropActivity::class.java)
            starter.putExtra(EXTRA_IMAGE_URI, imageUri.toString())
            fragment.startActivityForResult(starter, requestCode)
        }

        /**
         * This reads the two extras written on the RESULT_OK path and reorders them to match
         * Result's constructor, with the original first and the cropped image second.
         */
        fun getResult(intent: Intent): Result {
            val croppedImage = intent.getStringExtra(EXTRA_CROPPED_IMAGE)
            val original = intent.getStringExtra(EXTRA_ORIGINAL_IMAGE)
            return Result(original, croppedImage)
        }
    }
}

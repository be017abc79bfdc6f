/*
 * Drives media picking for a fragment. An open call starts the camera, after the camera and
 * storage permissions, or a gallery chooser, each with its own request code, and onActivityResult
 * routes the returned Uri by that code to the image or video listener. Videos pass a duration
 * check first and may detour through the trimmer, whose result comes back under a further code.
 * The fragment must forward its permission and activity results, and call saveState/restoreState
 * so the camera's output file is still known after recreation.
 */
package com.ralvevex.app7004.util.picker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.ralvevex.app7004.Configuration
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.VideoTrimmerActivity
import com.ralvevex.app7004.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7004.util.permission.PermissionHelper
import java.io.File

/**
 * Opens the camera or the gallery for photos or videos from a fragment and hands each picked or
 * captured item's Uri to the listener added for its kind. The fragment passes its permission and
 * activity results back here; the camera's output file survives recreation through
 * saveState/restoreState.
 */
class PickerOpenerHelper {

    private var imageListener: ResourceUriListener? = null
    private var videoListener: ResourceUriListener? = null
    /**
     * Set only when the camera is launched and read when its result returns; the photo camera
     * hands back nothing else.
     */
    private var cameraOutputUri: Uri? = null
    /**
     * Held from a camera request until its permission result, then cleared.
     */
    private var permissionHelper: PermissionHelper? = null

    fun addImagePicker(listener: ResourceUriListener) = apply { imageListener = listener }

    fun addVideoPicker(listener: ResourceUriListener) = apply { videoListener = listener }

    fun openPhotoCamera(fragment: Fragment) = openCamera(fragment, MediaStore.ACTION_IMAGE_CAPTURE, "jpg", REQUEST_PHOTO_CAMERA)

    fun openVideoCamera(fragment: Fragment) = openCamera(fragment, MediaStore.ACTION_VIDEO_CAPTURE, "mp4", REQUEST_VIDEO_CAMERA)

    fun openGalleryPhotoPicker(fragment: Fragment) = openGallery(fragment, "image/*", REQUEST_PHOTO_GALLERY)

    fun openGalleryVideoPicker(fragment: Fragment) = openGallery(fragment, "video/*", REQUEST_VIDEO_GALLERY)

    fun saveState(outState: Bundle) {
        outState.putParcelable(KEY_CAMERA_OUTPUT, cameraOutputUri)
    }

    fun restoreState(savedState: Bundle) {
        cameraOutputUri = savedState.getParcelable(KEY_CAMERA_OUTPUT)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
        // Cleared after forwarding, so a repeated result cannot launch the camera a second time.
        permissionHelper = null
    }

    /**
     * Cancelled or failed results, and results of other requests, are ignored.
     */
    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // The photo lands in the file given as EXTRA_OUTPUT, so the Uri comes from the stored
            // path, not from the result intent.
            REQUEST_PHOTO_CAMERA -> cameraOutputUri?.let { imageListener?.onUriReceived(it) }
            // Prefers the Uri the camera returns and falls back to the requested output file.
            REQUEST_VIDEO_CAMERA -> (data?.data ?: cameraOutputUri)?.let { onVideoPicked(fragment, it) }
            REQUEST_PHOTO_GALLERY -> data?.data?.let { imageListener?.onUriReceived(it) }
            REQUEST_VIDEO_GALLERY -> data?.data?.let { onVideoPicked(fragment, it) }
            // Trimmed video is handed over without a second duration check.
            REQUEST_VIDEO_TRIM -> data?.data?.let { videoListener?.onUriReceived(it) }
        }
    }

    /** A video longer than an upload may be goes through the trimmer first. */
    private fun onVideoPicked(fragment: Fragment, uri: Uri) {
        val retriever = MediaMetadataRetriever()
        val durationMs = try {
            retriever.setDataSource(fragment.requireContext(), uri)
            // A missing or unparsable duration, or a failing read, gives 0, so such a video is
            // never sent to the trimmer.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: RuntimeException) {
            0L
        } finally {
            retriever.release()
        }
        // With a limit of 60 seconds, a 75,000 ms video exceeds 60,000 ms and goes to the trimmer;
        // a 60,000 ms one does not.
        if (durationMs > Configuration.UPLOAD_VIDEO_MAX_DURATION_SEC * 1000L) {
            VideoTrimmerActivity.startForResult(fragment, REQUEST_VIDEO_TRIM, uri)
        } else {
            videoListener?.onUriReceived(uri)
        }
    }

    private fun openCamera(fragment: Fragment, action: String, extension: String, requestCode: Int) {
        val context = fragment.requireContext()
        permissionHelper = PermissionHelper(arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                OnPermissionGrantedListener {
                    // The current time in milliseconds names the file, so captures made at
                    // different times get separate files.
                    val file = File(Configuration.PROJECT_DIR, "capture_${System.currentTimeMillis()}.$extension")
                    file.parentFile?.mkdirs()
                    val uri = Uri.fromFile(file)
                    cameraOutputUri = uri
                    @Suppress("DEPRECATION")
                    fragment.startActivityForResult(Intent(action).putExtra(MediaStore.EXTRA_OUTPUT, uri), requestCode)
                },
                PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_CAMERA))
        // Runs the launch block at once when both permissions are already held.
        permissionHelper?.attemptRequestPermissions(fragment)
    }

    /**
     * No permission is requested for the gallery.
     */
    private fun openGallery(fragment: Fragment, type: String, requestCode: Int) {
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType(type), requestCode)
    }

    /**
     * Distinct codes let onActivityResult tell the five flows apart.
     */
    companion object {
        private const val REQUEST_PHOTO_CAMERA = 201
        private const val REQUEST_VIDEO_CAMERA = 202
        private const val REQUEST_PHOTO_GALLERY = 203
        private const val REQUEST_VIDEO_GALLERY = 204
        private const val REQUEST_VIDEO_TRIM = 205
        private const val KEY_CAMERA_OUTPUT = "PICKER_CAMERA_OUTPUT"
    }
}

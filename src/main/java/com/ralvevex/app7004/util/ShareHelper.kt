/*
 * Shares text, an image or a video from a fragment, choosing how once at construction from the
 * attachment's file name and type. share() runs the chosen provider, first asking for storage
 * write permission when the provider needs it. Image and video providers return an executor, which
 * is kept in shareExecutor so that attemptCancelTask can stop it. The text provider starts sharing
 * itself and returns no executor. After share() the host fragment must pass permission results to
 * onRequestPermissionsResult, since permissionHelper only exists once share() has requested
 * permission.
 */
package com.ralvevex.app7004.util

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import com.ralvevex.app7004.R
import com.ralvevex.app7004.component.network.repository.FileRepository
import com.ralvevex.app7004.executor.ShareExecutor
import com.ralvevex.app7004.executor.ShareImageExecutor
import com.ralvevex.app7004.executor.ShareVideoExecutor
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.serverattachment.ServerAttachment
import com.ralvevex.app7004.model.settings.ShareConfig
import com.ralvevex.app7004.model.settings.appbrand.AppBrand
import com.ralvevex.app7004.model.settings.appbrand.localWatermark
import com.ralvevex.app7004.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7004.util.permission.PermissionHelper
import java.io.File
import rx.Observable
import rx.schedulers.Schedulers
import timber.log.Timber

/**
 * requestManager is unwrapped with !! only for video attachments, so it may be null for any other
 * case.
 */
class ShareHelper(private val fragment: Fragment, shareText: String, attachment: ServerAttachment?, requestManager: FileRepository?, appBrand: AppBrand) {

    private var shareTaskProvider: ShareTaskProvider? = null
    private var shareExecutor: ShareExecutor? = null
    private var permissionHelper: PermissionHelper? = null
    /**
     * Read with !! at construction, so the helper must be created while the fragment is attached
     * to a context.
     */
    private val context: Context = fragment.context!!

    init {
        // A null attachment or a null or empty file name gives a text share. IMAGE and VIDEO types
        // get their own providers, and every other type falls back to text.
        shareTaskProvider = if (attachment == null || attachment.fileName.isNullOrEmpty()) {
            TextShareTaskProvider(context, shareText)
        } else {
            when(attachment.type) {
                ServerAttachmentType.IMAGE -> ImageShareTaskProvider(context, appBrand, attachment.fileName!!, shareText)
                ServerAttachmentType.VIDEO -> VideoShareTaskProvider(context, requestManager!!, attachment.fileName!!, shareText)
                else -> TextShareTaskProvider(context, shareText)
            }
        }
    }

    /**
     * provide() may return null when there is no executor to track. needExternalStorage() decides
     * whether share() asks for permission first.
     */
    interface ShareTaskProvider {
        fun provide(): ShareExecutor?
        fun needExternalStorage(): Boolean
    }

    private class VideoShareTaskProvider(private val context: Context,
                                         private val requestManager: FileRepository,
                                         private val shareVideoName: String,
                                         private val shareText: String): ShareTaskProvider {
        override fun provide(): ShareExecutor? {
            // An empty file name yields no executor, so nothing is shared.
            return if (!shareVideoName.isEmpty()) {
                ShareVideoExecutor(context, shareVideoName, shareText, requestManager)
            } else {
                null
            }
        }

        override fun needExternalStorage(): Boolean {
            return true
        }
    }

    private class TextShareTaskProvider(private val context: Context,
                                        private val shareText: String): ShareTaskProvider {
        override fun provide(): ShareExecutor? {
            // Sharing runs on the IO scheduler and the subscription is not kept, so it cannot be
            // cancelled through attemptCancelTask.
            Observable.fromCallable {
                startShareTextIntent(context, shareText)
            }.subscribeOn(Schedulers.io()).subscribe()
            return null
        }

        override fun needExternalStorage(): Boolean {
            return false
        }
    }

    private class ImageShareTaskProvider(private val context: Context,
                                         private val appBrand: AppBrand,
                                         private val shareImageName: String,
                                         private val shareText: String) : ShareTaskProvider {

        override fun provide(): ShareExecutor? {
            return if (!shareImageName.isEmpty()) {
                ShareImageExecutor(context, shareText, shareImageName, getLogoFile())
            } else {
                null
            }
        }

        override fun needExternalStorage(): Boolean {
            return true
        }

        /**
         * Returns the local watermark file only when the brand has a watermark, the local path is
         * non-empty and that file exists. Otherwise it returns null, which the log marks as
         * falling back to a drawable.
         */
        private fun getLogoFile(): File? {
            val logoPath = appBrand.localWatermark(context)
            val logoFile: File? =
                    if (!appBrand.watermark.isNullOrEmpty() && !logoPath.isNullOrEmpty() && File(logoPath).exists()) {
                        Timber.d("getLogoFile, return local file")
                        File(logoPath)
                    } else {
                        Timber.d("getLogoFile, null, use drawable")
                        null
                    }
            return logoFile
        }
    }

    fun share() {
        Timber.d("attemptImageShare")
        if (shareTaskProvider!!.needExternalStorage()) {
            val onPermissionGrantedListener = object : OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    executeShare()
                }
            }
            val onPermissionDeniedListener = PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_STORAGE_TO_SHARE)
            // The helper is stored so that permission results can be routed back to it, and each
            // call replaces it.
            permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, onPermissionGrantedListener, onPermissionDeniedListener)
            permissionHelper!!.attemptRequestPermissions(fragment)
        } else {
            Timber.d("attemptImageShare, permission granted, execute sharing")
            executeShare()
        }
    }

    private fun executeShare() {
        Timber.d("executeWatermarkShare")
        // A new executor is requested on every run, replacing the reference to any earlier one.
        shareExecutor = shareTaskProvider!!.provide()
        shareExecutor?.share()
    }

    /**
     * Does nothing if share() never requested permission.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Does nothing when no executor is held, as after a text share, and skips executors that are
     * already cancelled.
     */
    fun attemptCancelTask() {
        shareExecutor?.let {
            if (!it.isCancelled()) {
                it.cancel()
            }
        }
    }

    companion object {
        /**
         * Replaces replaceableKey in feedPattern with the feed id, so pattern "a/{k}" with key
         * "{k}" and id "7" gives "a/7". A null key or a null pattern returns shareConfig.app.
         */
        fun getFeedShareLink(shareConfig: ShareConfig, feedId: String): String {
            return if (shareConfig.replaceableKey != null) {
                shareConfig.feedPattern?.replace(shareConfig.replaceableKey!!, feedId) ?: shareConfig.app
            } else {
                shareConfig.app
            }
        }
    }
}

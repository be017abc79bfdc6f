/*
 * Downloads a video by name through FileRepository, writes it to disk under a fixed file name and
 * opens a share intent with the given text. share() wraps the request in a one-item Rx chain with
 * no schedulers, so its steps run on the thread that calls share(): it shows the progress dialog,
 * then starts the download with callbacks that close the dialog and either share the file or show
 * an error toast.
 */
package com.ralvevex.app7004.executor

import android.content.Context
import com.ralvevex.app7004.R
import com.ralvevex.app7004.component.network.ResponseSubscriber
import com.ralvevex.app7004.component.network.RetrofitException
import com.ralvevex.app7004.component.network.repository.FileRepository
import com.ralvevex.app7004.util.startShareVideoIntent
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.util.writeResponseBodyToDisk
import kotlinx.coroutines.Job
import rx.Observable
import timber.log.Timber

class ShareVideoExecutor(
        context: Context,
        videoName: String,
        shareText: String,
        private val requestManager: FileRepository
) : BaseShareExecutor(context) {

    private val shareVideo = ShareVideo(videoName, shareText)

    override fun share() {
        Timber.d("share")

        subscription = Observable.just(shareVideo)
                .doOnNext {
                    showProgress()
                }
                .doOnNext {
                    requestManager.downloadVideo(it.videoName, Job(), { response ->
                        tryCloseProgress()
                        // Each share writes to the same SHARED_VIDEO_NAME file name.
                        val path = writeResponseBodyToDisk(context, SHARED_VIDEO_NAME, response)
                        startShareVideoIntent(context, path, it.shareText)
                    }, { errorId, _ ->
                        tryCloseProgress()
                        showErrorToast(context, errorId)
                    })
                }
                .unsafeSubscribe(object : ResponseSubscriber<ShareVideo>() {
                    // The subscriber only logs; the user sees results through the download
                    // callbacks above.
                    override fun onSuccess(response: ShareVideo) {
                        Timber.d(response.toString())
                    }

                    override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
                        Timber.d(errorMsg)
                    }
                })
    }

    private fun showProgress() {
        Timber.d("showProgress")

        progressDialog.apply {
            setMessage(context.resources.getString(R.string.PREPARING_VIDEO))
            show()
        }
    }

    companion object {
        private const val SHARED_VIDEO_NAME = "shared_video.mp4"
    }
}

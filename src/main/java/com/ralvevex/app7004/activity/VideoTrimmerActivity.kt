/*
 * Trims a video chosen by a fragment and returns the trimmed file's URI as the result intent's
 * data. startForResult converts the video URI to a path with FileUtils.getPath. onCreate gives
 * that path to the K4LVideoTrimmer along with the maximum duration and destination directory from
 * Configuration, and registers the activity as its listener. The trimmer then calls getResult on
 * success or cancelAction on cancel, and each of these sets the result and finishes.
 */
package com.ralvevex.app7004.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralvevex.app7004.Configuration
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseActivity
import life.knowledge4.videotrimmer.K4LVideoTrimmer
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener
import life.knowledge4.videotrimmer.utils.FileUtils
import timber.log.Timber

class VideoTrimmerActivity : BaseActivity(), OnTrimVideoListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_trimmer)
        // If the extra is missing, the empty-string fallback means Uri.parse gets a string rather
        // than null.
        val path = intent.getStringExtra(VIDEO_PATH_EXTRA) ?: ""
        Timber.d("onCreate, path $path")
        findViewById<K4LVideoTrimmer>(R.id.videoTrimmer).apply {
            setMaxDuration(Configuration.UPLOAD_VIDEO_MAX_DURATION_SEC)
            setOnTrimVideoListener(this@VideoTrimmerActivity)
            setDestinationPath(Configuration.PROJECT_VIDEO_DIR)
            setVideoURI(Uri.parse(path))
        }
    }

    companion object {

        private const val VIDEO_PATH_EXTRA = "VIDEO_PATH_EXTRA"

        fun startForResult(fragment: Fragment, requestCode: Int, videoUri: Uri) {
            val context = fragment.context
            val startIntent = Intent(context, VideoTrimmerActivity::class.java)
            // The extra holds a path produced by FileUtils.getPath, not the URI's own string form.
            startIntent.putExtra(VIDEO_PATH_EXTRA, FileUtils.getPath(context, videoUri))
            fragment.startActivityForResult(startIntent, requestCode)
        }
    }

    override fun onTrimStarted() {}

    override fun getResult(uri: Uri) {
        Timber.d("getResult(uri = [$uri])")
        val resultData = Intent()
        // The trimmed video travels as the intent's data, not as an extra, so the caller should
        // read it from data.
        resultData.data = uri
        setResult(Activity.RESULT_OK, resultData)
        finish()
    }

    override fun cancelAction() {
        Timber.d("cancelAction()")
        // The trimmer is destroyed before the cancelled result is set and the activity finishes.
        findViewById<K4LVideoTrimmer>(R.id.videoTrimmer).destroy()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onError(message: String) {
    }
}

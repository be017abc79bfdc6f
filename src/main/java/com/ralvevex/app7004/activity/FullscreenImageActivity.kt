/*
 * start puts the image name in an extra and opens the screen with a scene transition from the
 * tapped ImageView. onCreate passes that name to BaseActivity's imageDownloader, which loads it
 * into the zoomable TouchImageView over a black placeholder.
 */
package com.ralvevex.app7004.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.core.app.ActivityOptionsCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseActivity
import com.ralvevex.app7004.view.TouchImageView

/**
 * One image of the server full screen and zoomable, opened from the image it grows out of.
 */
class FullscreenImageActivity : BaseActivity() {

    companion object {
        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"

        /**
         * JvmStatic lets Java callers write FullscreenImageActivity.start(...) without going
         * through Companion.
         */
        @JvmStatic
        fun start(activity: Activity, sharedImage: ImageView, imageName: String) {
            val intent = Intent(activity, FullscreenImageActivity::class.java)
                    .putExtra(IMAGE_NAME_EXTRA, imageName)
            val transitionName = activity.getString(R.string.transition_name_photo)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedImage, transitionName)
            activity.startActivity(intent, options.toBundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fullscreen_image_item)
        val image = findViewById<TouchImageView>(R.id.touchImage)
        // getStringExtra may return null here, and the nullable imageName parameter accepts it.
        imageDownloader.downloadArtyGeekImage(image, intent.getStringExtra(IMAGE_NAME_EXTRA), R.drawable.image_placeholder_black)
    }
}

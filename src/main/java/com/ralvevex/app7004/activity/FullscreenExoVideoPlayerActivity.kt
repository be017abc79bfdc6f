/*
 * start puts the image and video names in extras and opens the screen with a shared-element
 * transition from the caller's ImageView. onCreate loads the preview with Picasso and starts the
 * video through PlayerOwnerPlayerView. A listener on its player then hides the preview when
 * playback becomes ready.
 */
package com.ralvevex.app7004.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.imageUrl
import com.ralvevex.app7004.view.videoplayer.PlayerOwnerPlayerView
import com.google.android.exoplayer2.Player
import com.squareup.picasso.Picasso

/**
 * Plays a server video full screen. The preview image (the shared element of the transition from
 * the tapped image) shows until the video is ready.
 */
class FullscreenExoVideoPlayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_exo_video_player)
        val previewIv = findViewById<ImageView>(R.id.preview_iv)
        // When imageUrl gives null, no load is started and the preview keeps what the layout
        // shows.
        imageUrl(intent.getStringExtra(IMAGE_NAME_EXTRA))?.let { Picasso.with(this).load(it).into(previewIv) }
        findViewById<PlayerOwnerPlayerView>(R.id.player_view).apply {
            play(intent.getStringExtra(VIDEO_NAME_EXTRA))
            // player may be null after play. In that case neither the listener nor playWhenReady
            // is set.
            player?.apply {
                addListener(object : Player.DefaultEventListener() {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        // Only STATE_READY hides the preview. Buffering, idle or ended states
                        // leave it as it is, and a later ready state just hides it again.
                        if (playbackState == Player.STATE_READY) previewIv.setVisible(false)
                    }
                })
                playWhenReady = true
            }
        }
    }

    companion object {
        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"
        private const val VIDEO_NAME_EXTRA = "VIDEO_NAME_EXTRA"

        fun start(activity: Activity, sharedImage: ImageView, imageName: String?, videoName: String) {
            val intent = Intent(activity, FullscreenExoVideoPlayerActivity::class.java)
                    .putExtra(IMAGE_NAME_EXTRA, imageName)
                    .putExtra(VIDEO_NAME_EXTRA, videoName)
            // For the shared element to animate, the view in the new activity must carry the same
            // transition name as this string.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity, sharedImage, activity.getString(R.string.transition_video_preview))
            activity.startActivity(intent, options.toBundle())
        }
    }
}

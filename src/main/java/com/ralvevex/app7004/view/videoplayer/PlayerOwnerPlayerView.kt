package com.ralvevex.app7004.view.videoplayer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.ralvevex.app7004.util.videoUrl
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

/**
 * A player view with its own player: play streams a video of the server (a tap starts it), and the
 * player is released when the view leaves the window.
 */
class PlayerOwnerPlayerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : StyleablePlayerView(context, attrs, defStyleAttr) {

    fun play(videoName: String?) {
        val exoPlayer = player as? SimpleExoPlayer
                ?: ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector()).also { player = it }
        val url = videoUrl(videoName) ?: return
        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context.applicationInfo.name))
        exoPlayer.prepare(ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url)))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val released = player
        player = null
        released?.release()
    }
}

/*
 * Plays one audio clip through an injected ExoAudioPlayer and mirrors its state in three child
 * views. setPlayer hooks the player's prepare, completion and error callbacks, and
 * setPlayingFileSource supplies the URL. A tap does nothing until both are set. While the clip
 * plays, the ticker rewrites the time label every 500 ms. Every stop path ends in showStopped.
 */
package com.ralvevex.app7004.view.audioplayer

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import com.geekapps.geekmedia.audio.ExoAudioPlayer
import java.util.concurrent.TimeUnit

/**
 * A voice message player: a play/pause button, a voice animation that runs while it plays and the
 * length (or the played time) as m:ss. A tap tells the click listener first, then toggles playback.
 */
class AudioView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnPlayPauseClickListener {
        fun onPlayPauseClicked(audioView: AudioView)
    }

    private val playButton = ImageView(context).apply { setImageResource(android.R.drawable.ic_media_play) }
    private val animationView = LottieAnimationView(context).apply { repeatCount = -1 }
    private val durationView = TextView(context).apply { text = formatTime(0) }

    private var player: ExoAudioPlayer? = null
    private var source: String? = null
    private var onPlayPauseClickListener: OnPlayPauseClickListener? = null
    /**
     * Reschedules itself only while the player reports playing, so after a pause it writes one
     * last position and stops; 75300 ms shows as 1:15.
     */
    private val ticker = object : Runnable {
        override fun run() {
            durationView.text = formatTime(player?.currentPosition ?: 0)
            if (player?.isPlaying == true) postDelayed(this, 500)
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(playButton)
        addView(animationView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(durationView)
        setOnClickListener {
            // The listener runs before the toggle, so isPlaying() still reports the state before
            // the tap, and it is told even when the toggle then returns early.
            onPlayPauseClickListener?.onPlayPauseClicked(this)
            togglePlaying()
        }
        // Sends button taps through performClick so they reach the same listener and toggle as a
        // tap on the row.
        playButton.setOnClickListener { performClick() }
    }

    fun setPlayer(player: ExoAudioPlayer) {
        this.player?.stop()
        this.player = player
        player.setListener(object : ExoAudioPlayer.Listener {
            // Kept from onPrepared so completion can show the clip length again; stays null if the
            // clip never prepared, and then completion leaves the label as it is.
            private var clipDurationMs: Int? = null

            override fun onPrepared(durationMs: Int) {
                clipDurationMs = durationMs
                post(ticker)
            }

            override fun onCompleted() {
                // The callbacks post their UI changes so they run on the view's main thread.
                post { showStopped(durationMs = clipDurationMs) }
            }

            override fun onError() {
                post { showStopped(durationMs = null) }
            }
        })
    }

    fun setPlayingFileSource(url: String?) {
        source = url
    }

    fun setOnPlayPauseClickListener(listener: OnPlayPauseClickListener) {
        onPlayPauseClickListener = listener
    }

    fun setLottieAnimation(@RawRes animationRes: Int) {
        animationView.setAnimation(animationRes)
    }

    fun setDurationViewTextColor(color: Int) {
        durationView.setTextColor(color)
    }

    fun setPlayButtonColor(color: Int) {
        playButton.imageTintList = ColorStateList.valueOf(color)
    }

    fun isPlaying() = player?.isPlaying == true

    /** Stops playback and rewinds to the start. */
    fun stop() {
        player?.stop()
        showStopped(durationMs = 0)
    }

    private fun togglePlaying() {
        val player = player ?: return
        val url = source ?: return
        if (player.isPlaying) {
            player.pause()
            animationView.pauseAnimation()
            playButton.setImageResource(android.R.drawable.ic_media_play)
        } else {
            player.play(url)
            animationView.playAnimation()
            playButton.setImageResource(android.R.drawable.ic_media_pause)
            // Starts polling the position; the ticker ends itself once the player stops playing.
            post(ticker)
        }
    }

    private fun showStopped(durationMs: Int?) {
        // Removing the ticker first keeps a pending tick from overwriting the label set below.
        removeCallbacks(ticker)
        animationView.cancelAnimation()
        animationView.progress = 0f
        playButton.setImageResource(android.R.drawable.ic_media_play)
        if (durationMs != null) durationView.text = formatTime(durationMs)
    }

    private fun formatTime(ms: Int): String {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(ms.toLong())
        // Minutes are neither padded nor capped: 125000 ms gives 2:05 and 3660000 ms gives 61:00.
        return String.format("%d:%02d", seconds / 60, seconds % 60)
    }
}

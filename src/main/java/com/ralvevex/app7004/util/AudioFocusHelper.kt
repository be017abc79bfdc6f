/*
 * Requests and abandons media audio focus through one Kotlin callback, using AudioFocusRequest on
 * API 26 and above and the stream-based calls below that. requestAudioFocus also passes the
 * immediate outcome to that callback as AUDIOFOCUS_GAIN or AUDIOFOCUS_LOSS, so a caller handles
 * the first result and later focus changes in one place. abandonAudioFocus builds a request with
 * the same settings.
 */
package com.ralvevex.app7004.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

fun requestAudioFocus(context: Context, onAudioFocusChangeListener: (Int) -> Unit) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // A local function lets each API branch of the when return its request result as a single Int.
    fun getResult(): Int {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                val attributes = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setOnAudioFocusChangeListener {
                            onAudioFocusChangeListener.invoke(it)
                        }
                        .setAcceptsDelayedFocusGain(false)
                        .setWillPauseWhenDucked(true)
                        .setAudioAttributes(attributes)
                        .build()

                audioManager.requestAudioFocus(focusRequest)
            }
            else -> audioManager.requestAudioFocus({
                onAudioFocusChangeListener.invoke(it)
            },
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN)
        }
    }
    // For example, a granted request calls the callback with AUDIOFOCUS_GAIN, and any other result
    // calls it with AUDIOFOCUS_LOSS.
    val granted = getResult() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    onAudioFocusChangeListener.invoke(if (granted) AudioManager.AUDIOFOCUS_GAIN else
        AudioManager.AUDIOFOCUS_LOSS)
}

fun abandonAudioFocus(context: Context, onAudioFocusChangeListener: (Int) -> Unit) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
            val attributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            // Built with the same usage, content type and flags as in requestAudioFocus.
            val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener {
                        onAudioFocusChangeListener.invoke(it)
                    }
                    .setAcceptsDelayedFocusGain(false)
                    .setWillPauseWhenDucked(true)
                    .setAudioAttributes(attributes)
                    .build()

            audioManager.abandonAudioFocusRequest(focusRequest)
        }
        else -> audioManager.abandonAudioFocus({
            onAudioFocusChangeListener.invoke(it)
        })
    }
}

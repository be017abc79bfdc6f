/*
 * setStyle recolors the player's time bar from a PlayerViewStyle: its played part, the rest of the
 * track, and the scrubber's drawable.
 */
package com.ralvevex.app7004.view.videoplayer

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.exoplayer2.ui.PlayerView

/** A player view whose time bar takes the template's colours. */
open class StyleablePlayerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PlayerView(context, attrs, defStyleAttr) {

    fun setStyle(style: PlayerViewStyle) {
        // Each call sets all three values, so a later style fully replaces an earlier one.
        timeBar.progressTintList = ColorStateList.valueOf(style.playedColor)
        timeBar.progressBackgroundTintList = ColorStateList.valueOf(style.timeBarColor)
        timeBar.thumb = style.scrubberDrawable
    }
}

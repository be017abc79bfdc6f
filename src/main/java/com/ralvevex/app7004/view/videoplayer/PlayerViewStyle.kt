package com.ralvevex.app7004.view.videoplayer

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/** Colours of a player's time bar: the played part, the rest, and the scrubber's drawable. */
data class PlayerViewStyle(
        @ColorInt val playedColor: Int,
        @ColorInt val timeBarColor: Int,
        val scrubberDrawable: Drawable
)

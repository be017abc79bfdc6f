package com.ralvevex.app7004.util

import android.widget.ImageView

/**
 * Lets callers animate a like icon without knowing the layout that holds it.
 */
interface AnimatedLikeViewProvider {

    // Get like icon ImageView to animate
    val animatedLikeView: ImageView
}

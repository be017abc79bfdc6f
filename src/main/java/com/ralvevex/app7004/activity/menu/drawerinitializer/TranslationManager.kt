/*
 * Computes a horizontal offset for each drawer item that scales with position and shrinks as
 * cutoffFunction(drawerOffset) approaches 1.
 */
package com.ralvevex.app7004.activity.menu.drawerinitializer

import com.ralvevex.app7004.view.animation.BendDirection
import com.ralvevex.app7004.view.animation.cutoffFunction

class TranslationManager(private val itemWidth: Int, private val isRtl: Boolean) {

    var itemCount: Int = 0
    var drawerOffset: Float = 0f
    var bendDirection: BendDirection = BendDirection.END

    fun getTranslation(position: Int): Float {
        val translation = when (bendDirection) {
            // For example, with itemCount 10 and position 5, END gives -0.15 * itemWidth * (1 -
            // cutoff), while START uses the distance from the end instead. itemCount must be
            // positive, since 0 makes the float division infinite.
            BendDirection.END -> itemWidth * (1 - cutoffFunction(drawerOffset)) * (-0.3f / itemCount * position)
            BendDirection.START -> itemWidth * (1 - cutoffFunction(drawerOffset)) * (-0.3f / itemCount * (itemCount - position))
        }
        // RTL layouts mirror the offset by negating it.
        return if (isRtl) translation * -1 else translation
    }
}

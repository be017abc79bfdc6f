/*
 * Applies one drawer offset to several views at once. Setting drawerOffset shifts the visible list
 * items horizontally, sets the special buttons' alpha, passes the offset to the wave background,
 * and finally stores it in the TranslationManager. The horizontal shifts come from
 * TranslationManager, which is built from the screen width of the first special button's activity
 * and the RTL flag. It is told the visible item count before each shift is computed. bendDirection
 * is shared by the manager and the background, and it also picks the buttons' alpha threshold.
 */
package com.ralvevex.app7004.activity.menu.drawerinitializer

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvevex.app7004.util.extension.android.activity
import com.ralvevex.app7004.util.extension.android.screenWidth
import com.ralvevex.app7004.view.animation.BendDirection
import com.ralvevex.app7004.view.animation.WaveBackgroundView
import com.ralvevex.app7004.view.animation.cutoffFunction

internal class AnimationController(private val layoutManager: LinearLayoutManager,
                          private val specialBtns: List<View>,
                          private val background: WaveBackgroundView,
                          isRtl: Boolean) {
    /**
     * specialBtns must not be empty, since first() throws NoSuchElementException on an empty list.
     */
    private val translationManager: TranslationManager = TranslationManager(specialBtns.first().activity.screenWidth, isRtl)
    var drawerOffset = 0F
        set(offset) {
            field = offset

            // Order matters: translationManager.drawerOffset is set last, so the item shift runs
            // while the manager still holds the previous offset.
            updateItemShift(offset)
            updateSpecialButtonAlpha()

            updateBackground()

            translationManager.drawerOffset = offset
        }

    var bendDirection : BendDirection
        get() = translationManager.bendDirection
        set(value) {
            translationManager.bendDirection = value
            background.bendDirection = value
        }

    private fun updateBackground() {
        background.offset = drawerOffset
    }

    private fun updateSpecialButtonAlpha() {
        specialBtns.forEach {
            // END uses the 0.9 threshold and any other direction 0.99. Each button's alpha is
            // cutoffFunction of the current offset and that threshold.
            val bendDependentTreshold = if (bendDirection == BendDirection.END) DRAWER_CLOSE_DIFFERENCE_ALPHA_THRESHOLD else DRAWER_OPEN_DIFFERENCE_ALPHA_THRESHOLD
            it.alpha = cutoffFunction(drawerOffset, bendDependentTreshold)
        }
    }

    private fun updateItemShift(offset: Float) {
        val positionRange = layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition()
        // itemCount is the last visible position minus the first; for visible positions 3..7 it is
        // 4.
        translationManager.itemCount = positionRange.last - positionRange.start
        // At exactly 1F each visible item's translation is reset to 0 instead of being computed;
        // views not found are skipped by the safe call.
        if (offset == 1F) {
            positionRange.forEach {
                layoutManager.findViewByPosition(it)?.translationX = 0F
            }
        } else {
            positionRange.forEach { position ->
                layoutManager.findViewByPosition(position)?.let {
                    // This offset shadows the parameter and is the row's index among the visible
                    // rows: position 5 in range 3..7 gives 2.
                    val offset = position - positionRange.start
                    val translation = translationManager.getTranslation(offset)
                    it.translationX = translation
                }
            }
        }
    }

    private companion object {
        private const val DRAWER_CLOSE_DIFFERENCE_ALPHA_THRESHOLD = 0.9F
        private const val DRAWER_OPEN_DIFFERENCE_ALPHA_THRESHOLD = 0.99F
    }
}

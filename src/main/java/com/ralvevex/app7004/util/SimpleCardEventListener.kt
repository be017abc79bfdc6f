/*
 * Gives empty defaults for the swipe, reverse, return-to-origin, click and drag card callbacks, so
 * implementers override only the events they need.
 */
package com.ralvevex.app7004.util

import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection

internal interface SimpleCardEventListener: CardStackView.CardEventListener {
    override fun onCardSwiped(direction: SwipeDirection?) {}

    override fun onCardReversed() {}

    override fun onCardMovedToOrigin() {}

    override fun onCardClicked(index: Int) {}

    override fun onCardDragging(percentX: Float, percentY: Float) {}
}

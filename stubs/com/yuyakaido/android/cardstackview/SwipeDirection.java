// Stand-in for CardStackView's SwipeDirection (com.yuyakaido.android.cardstackview, not served by
// the registry): the way a card left the stack.
package com.yuyakaido.android.cardstackview;

public enum SwipeDirection {
    Left, Right, Top, Bottom
}

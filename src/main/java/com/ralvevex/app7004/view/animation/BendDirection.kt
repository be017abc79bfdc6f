/*
 * Picks which coefficient set WaveBackgroundView uses to bend its trailing edge.
 */
package com.ralvevex.app7004.view.animation

enum class BendDirection {
    START,
    END
}

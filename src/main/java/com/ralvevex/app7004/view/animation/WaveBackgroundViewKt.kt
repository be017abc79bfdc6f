/*
 * Shape constants and the ramp that maps offset to how far the wave edge straightens.
 */
package com.ralvevex.app7004.view.animation

/**
 * Width fractions inset at the top corner, two control points and the bottom corner.
 */
val RIGHT_BENT_COEFFICIENTS = arrayOf(0f, 0f, .19f, .33f)

val LEFT_BENT_COEFFICIENTS = arrayOf(.33f, .19f, 0f, 0f)

const val ALPHA_FUNCTION_THRESHOLD = .9f

fun cutoffFunction(offset: Float, threshold: Float = ALPHA_FUNCTION_THRESHOLD): Float {
    return if (offset < threshold) 0f
    else (offset - threshold) / (1 - threshold)
}

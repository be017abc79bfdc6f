/*
 * Builds two-state checkbox drawables: one fixed-size shape per state, differing only in fill and
 * stroke color and chosen by the checked state.
 */
package com.ralvevex.app7004.util.stylefactory

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorInt

private const val CHECKBOX_SIZE_DP = 20f
private const val CHECKBOX_STROKE_DP = 2f
private const val RECTANGLE_CORNER_DP = 3f
/**
 * Stroke color of the unchecked box.
 */
private const val UNCHECKED_COLOR = 0xFF9AA3B2.toInt()

/**
 * Round checkbox: filled with the color when checked, a grey ring when not.
 */
fun roundCheckbox(context: Context, @ColorInt color: Int): StateListDrawable = checkbox(context, color, GradientDrawable.OVAL)

/**
 * Square checkbox with rounded corners: filled with the color when checked, a grey frame when not.
 */
fun rectangleCheckbox(context: Context, @ColorInt color: Int): StateListDrawable = checkbox(context, color, GradientDrawable.RECTANGLE)

private fun checkbox(context: Context, color: Int, shape: Int): StateListDrawable {
    val density = context.resources.displayMetrics.density
    // Pixel sizes are truncated, e.g. 20 dp at density 2.625 is 52.5 and becomes 52 px.
    val size = (CHECKBOX_SIZE_DP * density).toInt()
    val stroke = (CHECKBOX_STROKE_DP * density).toInt()
    fun box(fill: Int, strokeColor: Int) = GradientDrawable().apply {
        this.shape = shape
        // Only the rectangle gets rounded corners; an oval needs none.
        if (shape == GradientDrawable.RECTANGLE) cornerRadius = RECTANGLE_CORNER_DP * density
        setSize(size, size)
        setColor(fill)
        setStroke(stroke, strokeColor)
    }
    return StateListDrawable().apply {
        // The checked entry must precede the empty state set, which matches every state.
        addState(intArrayOf(android.R.attr.state_checked), box(color, color))
        addState(intArrayOf(), box(Color.TRANSPARENT, UNCHECKED_COLOR))
    }
}

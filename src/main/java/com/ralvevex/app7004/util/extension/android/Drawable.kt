/*
 * Tints drawables: a 2-pixel stroke color for GradientDrawable backgrounds and an SRC_IN color
 * filter for any drawable.
 */
package com.ralvevex.app7004.util.extension.android

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

fun Drawable.colorizeBackgroundDrawableStroke(color: Int) {
    (this as GradientDrawable).mutate()
    this.setStroke(2, color)
}

fun Drawable.colorizeDrawable(color: Int) {
    this.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

@JvmName("colorizeDrawableOf")
fun colorizeDrawable(drawable: Drawable, color: Int) = drawable.colorizeDrawable(color)

package com.ralvevex.app7004.util

import android.content.res.Resources
import android.util.TypedValue

/**
 * Density-independent pixels to whole pixels on this screen.
 */
fun dp2px(resources: Resources, dp: Number): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

@JvmName("dp2pxOn")
fun Resources.dp2px(dp: Number): Int = dp2px(this, dp)

/**
 * A random size between minDp and maxDp (both included), in pixels.
 */
fun randomPxSize(resources: Resources, minDp: Int, maxDp: Int): Int = dp2px(resources, (minDp..maxDp).random())

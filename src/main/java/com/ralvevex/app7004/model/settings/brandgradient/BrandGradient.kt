package com.ralvevex.app7004.model.settings.brandgradient

import androidx.annotation.ColorInt

/**
 * The two brand colours that Substance views blend.
 */
data class BrandGradient(@ColorInt val startColor: Int, @ColorInt val endColor: Int)

fun BrandGradient.colors() = intArrayOf(startColor, endColor)

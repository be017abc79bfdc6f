package com.ralvevex.app7004.util

import android.graphics.Color

private const val PREFIX = "#"

fun parseColor(color: String): Int {
    // Strings without a leading '#' give light gray instead of failing.
    if (!color.startsWith(PREFIX)) {
        return Color.LTGRAY
    }

    var changedColor = color
    // Three-digit shorthand is doubled, so "#abc" becomes "#abcabc".
    if (color.length == 4) {
        changedColor = getNewColor(color)
    }
    return Color.parseColor(changedColor)
}

private fun getNewColor(color: String): String {
    val colorWithoutGrid = color.replace(PREFIX, "")
    return "$color$colorWithoutGrid"
}

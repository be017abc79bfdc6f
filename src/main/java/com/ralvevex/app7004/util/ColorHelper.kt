/*
 * Converts a colour string to an Android colour int. It returns light grey when the leading '#' is
 * missing and expands three-digit shorthand first.
 */
package com.ralvevex.app7004.util

import android.graphics.Color

private const val PREFIX = "#"

fun parseColor(color: String): Int {
    if (!color.startsWith(PREFIX)) {
        return Color.LTGRAY
    }

    var changedColor = color
    // Three-digit shorthand: each digit is doubled, so "#abc" becomes "#aabbcc".
    if (color.length == 4) {
        changedColor = getNewColor(color)
    }
    // Color.parseColor throws IllegalArgumentException for malformed strings such as "#zz".
    return Color.parseColor(changedColor)
}

private fun getNewColor(color: String): String {
    val colorWithoutGrid = color.replace(PREFIX, "")
    return PREFIX + colorWithoutGrid.map { "$it$it" }.joinToString("")
}

@JvmName("parseColorOf")
fun String.parseColor(): Int = parseColor(this)

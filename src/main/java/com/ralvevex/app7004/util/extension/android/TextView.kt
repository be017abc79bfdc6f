/*
 * Sets a TextView's color from a color resource and turns its text into links.
 */
package com.ralvevex.app7004.util.extension.android

import android.text.util.Linkify
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

var TextView.textColorRes: Int
    get() = throw IllegalAccessException("Can't get textColorRes")
    set(@ColorRes colorId) = setTextColor(ContextCompat.getColor(context, colorId))

fun TextView.makeTextViewWithHyperlink() {
    Linkify.addLinks(this, Linkify.ALL)
    // Adds tel: links for a plus sign followed by 10 to 13 digits, keeping the matched text
    // unchanged.
    Linkify.addLinks(this, PHONE_NUMBER_PATTERN, TEL_SCHEME, null, Linkify.TransformFilter { matcher, _ -> matcher.group() })
}

private const val TEL_SCHEME = "tel:"
private val PHONE_NUMBER_PATTERN = "[+]?[0-9]{10,13}".toPattern()

package com.ralvevex.app7004.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

/**
 * Text with clickable ranges: each link range gets its click span and is drawn in the link color
 * (the builder's, unless the link gives its own). Empty or out-of-text ranges are skipped.
 */
class LinkSpannableBuilder(text: String?, private val linkColor: Int) {

    private val text = text ?: ""
    private val links = mutableListOf<Triple<IntRange, ClickableSpan, Int>>()

    @JvmOverloads
    fun addLink(start: Int, end: Int, span: ClickableSpan, color: Int = linkColor): LinkSpannableBuilder {
        links.add(Triple(start until end, span, color))
        return this
    }

    fun build(): SpannableString {
        val spannable = SpannableString(text)
        for ((range, span, color) in links) {
            val start = range.first
            val end = range.last + 1
            if (start < 0 || end > text.length || start >= end) continue
            spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}

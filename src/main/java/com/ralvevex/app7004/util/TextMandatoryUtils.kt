/*
 * Appends a " *" mandatory mark to the hints of TextInputLayouts and to TextView labels, and
 * checks for an existing mark first so repeated calls add it only once.
 */
package com.ralvevex.app7004.util

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout

private const val MANDATORY_MARK = " *"

/**
 * Marks this input layout and the others as mandatory: " *" is appended to each hint once.
 */
fun TextInputLayout.showInputsLayoutAsMandatory(vararg others: TextInputLayout) {
    (listOf(this) + others).forEach { layout ->
        val hint = layout.hint?.toString() ?: ""
        if (!hint.endsWith(MANDATORY_MARK)) layout.hint = hint + MANDATORY_MARK
    }
}

fun showTextViewsAsMandatoryRed(vararg textViews: TextView) = showTextViewsAsMandatory(Color.RED, textViews)

fun showTextViewsAsMandatoryBlack(vararg textViews: TextView) = showTextViewsAsMandatory(Color.BLACK, textViews)

/**
 * Appends " *" in the given color to each label, once.
 */
private fun showTextViewsAsMandatory(color: Int, textViews: Array<out TextView>) {
    textViews.forEach { textView ->
        val text = textView.text?.toString() ?: ""
        if (text.endsWith(MANDATORY_MARK)) return@forEach
        // Rebuilding the label from toString drops any spans it already had.
        val marked = SpannableStringBuilder(text).append(MANDATORY_MARK)
        // The span runs from the old text's end to the new end, so only the mark is colored; for
        // example "Name" gives a span of 4..6.
        marked.setSpan(ForegroundColorSpan(color), text.length, marked.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = marked
    }
}

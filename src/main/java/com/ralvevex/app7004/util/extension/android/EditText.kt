/*
 * Reads an EditText's text without leading or trailing whitespace, so "  ab " gives "ab".
 */
package com.ralvevex.app7004.util.extension.android

import android.widget.EditText

fun EditText.trimmedText(): String = text.toString().trim()

/*
 * Checks the e-mail field against the platform's address pattern and reports errors through the
 * shared input-validator display.
 */
package com.ralvevex.app7004.util.validation

import android.util.Patterns
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app7004.R

/**
 * Valid when the trimmed text is an e-mail address (android.util.Patterns.EMAIL_ADDRESS).
 */
class EmailValidator @JvmOverloads constructor(
        editText: EditText,
        textInputLayout: TextInputLayout? = null,
        errorTv: TextView? = null,
        colorIdle: Int? = null,
        colorError: Int? = null
) : InputValidator(editText, textInputLayout, errorTv, colorIdle, colorError, R.string.WRONG_EMAIL_VALIDATION) {

    /**
     * The text arrives already trimmed, so surrounding spaces pass; an empty field fails the
     * pattern.
     */
    override fun check(text: String) = Patterns.EMAIL_ADDRESS.matcher(text).matches()
}

/*
 * Checks that a required text field was filled in.
 */
package com.ralvevex.app7004.util.validation

import android.widget.EditText
import androidx.annotation.StringRes
import com.google.android.material.textfield.TextInputLayout

/**
 * Valid when the text is not blank.
 */
class EmptyEditTextValidator(textInputLayout: TextInputLayout?, editText: EditText, @StringRes errorRes: Int)
    : InputValidator(editText, textInputLayout, null, null, null, errorRes) {

    /**
     * Text is trimmed before this, so whitespace alone counts as empty.
     */
    override fun check(text: String) = text.isNotEmpty()
}

package com.ralvevex.app7004.util.validation

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app7004.R

/**
 * Valid when the confirmation equals the password (both trimmed). The error goes to the given layout, else
 * to the confirmation field.
 */
class ConfirmPasswordValidator(
        textInputLayout: TextInputLayout?,
        private val passwordEt: EditText,
        confirmPasswordEt: EditText
) : InputValidator(confirmPasswordEt, textInputLayout, null, null, null, R.string.PASSWORDS_DO_NOT_MATCH) {

    override fun check(text: String) = text == passwordEt.text.toString().trim()
}

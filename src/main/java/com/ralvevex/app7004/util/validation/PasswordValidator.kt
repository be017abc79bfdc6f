package com.ralvevex.app7004.util.validation

import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app7004.R

/**
 * Valid when the password has at least MIN_PASSWORD_LENGTH characters, surrounding spaces aside.
 */
class PasswordValidator @JvmOverloads constructor(
        editText: EditText,
        textInputLayout: TextInputLayout? = null,
        errorTv: TextView? = null,
        colorIdle: Int? = null,
        colorError: Int? = null
) : InputValidator(editText, textInputLayout, errorTv, colorIdle, colorError, R.string.WRONG_PASSWORD_VALIDATION) {

    override fun check(text: String) = text.length >= MIN_PASSWORD_LENGTH

    companion object {
        const val MIN_PASSWORD_LENGTH = 6
    }
}

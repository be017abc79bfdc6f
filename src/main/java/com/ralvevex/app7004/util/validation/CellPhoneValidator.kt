package com.ralvevex.app7004.util.validation

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app7004.R

/**
 * Valid for an optional "+" and 10 to 13 digits; spaces, dashes, dots and brackets are ignored.
 */
class CellPhoneValidator(textInputLayout: TextInputLayout?, editText: EditText)
    : InputValidator(editText, textInputLayout, null, null, null, R.string.WRONG_PHONE_NUMBER_VALIDATION) {

    override fun check(text: String) = text.replace(SEPARATORS, "").matches(PHONE)

    companion object {
        private val SEPARATORS = "[\\s\\-.()]".toRegex()
        private val PHONE = "\\+?[0-9]{10,13}".toRegex()
    }
}

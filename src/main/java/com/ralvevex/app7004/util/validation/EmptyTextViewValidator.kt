package com.ralvevex.app7004.util.validation

import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Valid when the text view shows non-blank text; otherwise the error is set on the view.
 */
class EmptyTextViewValidator(private val textView: TextView, @StringRes private val errorRes: Int) : BaseValidator {

    override fun isValid(): Boolean {
        val valid = !textView.text.isNullOrBlank()
        textView.error = if (valid) null else textView.context.getString(errorRes)
        return valid
    }
}

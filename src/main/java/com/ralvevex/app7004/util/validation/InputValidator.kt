package com.ralvevex.app7004.util.validation

import android.content.res.ColorStateList
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app7004.util.extension.android.setVisible

/**
 * Shared part of the edit text validators: the error goes to the TextInputLayout when there is
 * one, else to the error label; given colors tint the input (and the label) idle or error.
 */
abstract class InputValidator(
        protected val editText: EditText,
        private val textInputLayout: TextInputLayout?,
        private val errorTv: TextView?,
        private val colorIdle: Int?,
        private val colorError: Int?,
        @StringRes private val errorRes: Int
) : BaseValidator {

    protected abstract fun check(text: String): Boolean

    override fun isValid(): Boolean {
        val valid = check(editText.text.toString().trim())
        showError(if (valid) null else editText.context.getString(errorRes))
        return valid
    }

    protected fun showError(error: String?) {
        when {
            textInputLayout != null -> textInputLayout.error = error
            errorTv != null -> {
                errorTv.text = error ?: ""
                errorTv.setVisible(error != null)
            }
            else -> editText.error = error
        }
        val color = (if (error == null) colorIdle else colorError) ?: return
        ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(color))
        errorTv?.setTextColor(color)
    }
}

package com.ralvevex.app7004.util.validation

import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * For spinners wrapped in NothingSelectedSpinnerAdapter, whose prompt row sits at position 0:
 * valid once a real row (position above nothingSelectedPosition) is chosen.
 */
open class NothingSelectedSpinnerValidator @JvmOverloads constructor(
        private val spinner: Spinner,
        @StringRes private val errorRes: Int,
        private val nothingSelectedPosition: Int = 0
) : BaseValidator {

    override fun isValid(): Boolean {
        val position = spinner.selectedItemPosition
        val valid = position != AdapterView.INVALID_POSITION && position != nothingSelectedPosition
        (spinner.selectedView as? TextView)?.error = if (valid) null else spinner.context.getString(errorRes)
        return valid
    }
}

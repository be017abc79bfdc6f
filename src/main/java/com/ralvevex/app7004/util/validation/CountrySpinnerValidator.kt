package com.ralvevex.app7004.util.validation

import android.widget.Spinner
import com.ralvevex.app7004.R

/**
 * Valid once a country other than the prompt at nothingSelectedPosition is chosen.
 */
class CountrySpinnerValidator(spinner: Spinner, nothingSelectedPosition: Int)
    : NothingSelectedSpinnerValidator(spinner, R.string.SELECT_YOUR_COUNTRY, nothingSelectedPosition)

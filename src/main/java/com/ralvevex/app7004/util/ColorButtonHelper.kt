/*
 * Applies a brand colour to buttons. Circular progress buttons get indeterminate mode and a filled
 * style, and plain buttons have their background drawable tinted.
 */
package com.ralvevex.app7004.util

import android.widget.Button
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.view.cpb.CircularProgressButton

fun colorizeCircularButtons(brandColor: Int, vararg progressButtons: CircularProgressButton) {
    progressButtons.forEach {
        it.setIndeterminateProgressMode(true)
        it.setFilledStyle(brandColor)
    }
}

fun colorizeButtons(brandColor: Int, vararg buttons: Button) {
    for (button in buttons) {
        val buttonBackground = button.background
        buttonBackground.colorizeDrawable(brandColor)
    }
}

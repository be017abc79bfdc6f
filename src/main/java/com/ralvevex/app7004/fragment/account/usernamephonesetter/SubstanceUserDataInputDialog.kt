/*
 * The Substance form of the user-data dialog has its own layout and a done button drawn with the
 * brand gradient.
 */
package com.ralvevex.app7004.fragment.account.usernamephonesetter

import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg

class SubstanceUserDataInputDialog : BaseUserDataInputDialog() {

    companion object {
        @JvmStatic
        fun newInstance() = SubstanceUserDataInputDialog()
    }

    override val layoutRes = R.layout.dialog_user_data_input_substance

    override fun initDoneButton(doneButton: TextView) {
        // Only the background is set, and the text color stays as inflated.
        doneButton.background = substanceButtonBg(resources, menuController.brandGradient)
    }
}

/*
 * The Blueberry form of the user-data dialog has its own layout and a done button whose bordered
 * background and text color both come from the brand color.
 */
package com.ralvevex.app7004.fragment.account.usernamephonesetter

import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app7004.util.stylefactory.borderedButtonTextColor

class BlueberryUserDataInputDialog : BaseUserDataInputDialog() {

    companion object {
        @JvmStatic
        fun newInstance() = BlueberryUserDataInputDialog()
    }

    override val layoutRes = R.layout.dialog_user_data_input_blueberry

    override fun initDoneButton(doneButton: TextView) {
        doneButton.background = blueberryBorderedButtonBg(resources, menuController.brandColor)
        doneButton.setTextColor(borderedButtonTextColor(menuController.brandColor))
    }
}

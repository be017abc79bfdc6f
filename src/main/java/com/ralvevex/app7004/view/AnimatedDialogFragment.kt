package com.ralvevex.app7004.view

import com.ralvevex.app7004.R
import com.ralvevex.app7004.base.dialogfragment.BaseDialogFragment

/**
 * Dialog fragment whose window fades in when shown and out when dismissed.
 */
abstract class AnimatedDialogFragment : BaseDialogFragment() {

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(R.style.AnimatedDialog)
    }
}

/*
 * Maps the abstract login template onto the Blueberry sign-in screen. The caller gets back the
 * fragment and is left to show it.
 */
package com.ralvevex.app7004.model.template.login

import com.ralvevex.app7004.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7004.fragment.account.login.BlueberrySignInFragment
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractLoginTemplate

class BlueberryLoginTemplate : AbstractLoginTemplate() {

    /**
     * Narrows the return type to the concrete fragment and forwards the nullable listener
     * unchanged.
     */
    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?) : BlueberrySignInFragment {
        return BlueberrySignInFragment.newInstance(onLoginCompletedListener)
    }
}

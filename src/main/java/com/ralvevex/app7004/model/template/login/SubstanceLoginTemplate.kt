/*
 * Maps the abstract login template onto the Substance sign-in screen. The caller receives the
 * fragment to display.
 */
package com.ralvevex.app7004.model.template.login

import com.ralvevex.app7004.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7004.fragment.account.login.SubstanceSignInFragment
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractLoginTemplate

class SubstanceLoginTemplate : AbstractLoginTemplate() {

    /**
     * The covariant return type lets callers use the Substance fragment without a cast.
     */
    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?) : SubstanceSignInFragment {
        return SubstanceSignInFragment.newInstance(onLoginCompletedListener)
    }
}

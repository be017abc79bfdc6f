/*
 * Declares a single abstract factory for the sign-in fragment; callers may pass its listener as
 * null.
 */
package com.ralvevex.app7004.model.template.abstracttemplate

import com.ralvevex.app7004.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7004.fragment.account.login.BaseSignInFragment

abstract class AbstractLoginTemplate {

    abstract fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?): BaseSignInFragment

}

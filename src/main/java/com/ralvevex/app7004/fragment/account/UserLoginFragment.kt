/*
 * Hosts four account screens (sign in, sign up, forgot password and a web social login) as child
 * fragments that share the container R.id.login_fragment, showing one and hiding the others.
 * onAttach takes the host activity as a MenuController, whose templates build the child fragments
 * in onCreate. The listener given to newInstance, or the parent fragment after recreation, is
 * passed to three of them. onViewCreated picks the first screen from the arguments. Each go method
 * then builds one child transaction that adds or shows its own screen and hides any other screen
 * already added.
 */
package com.ralvevex.app7004.fragment.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app7004.fragment.account.login.BaseSignInFragment
import com.ralvevex.app7004.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app7004.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import timber.log.Timber

class UserLoginFragment : Fragment(), LoginNavigationController {

    /**
     * Set in onAttach and read only in onCreate, which the lifecycle runs afterwards; while it is
     * null, every child fragment field stays null.
     */
    private var mMenuController: MenuController? = null
    private var mOnLoginCompletedListener: OnLoginCompletedListener? = null
    /**
     * Each child instance is created once in onCreate and reused; isAdded in the go methods
     * decides whether a switch adds it to the container or only shows it again.
     */
    private var mBaseSignInFragment: BaseSignInFragment? = null
    private var mBaseSignUpFragment: BaseSignUpFragment? = null
    private var mBaseForgotPasswordFragment: BaseForgotPasswordFragment? = null
    private var mWebSocialLoginFragment: WebSocialLoginFragment? = null

    companion object {
        private const val SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA"
        val TAG: String = UserLoginFragment::class.java.simpleName

        /**
         * screenToShow goes into the arguments, which the framework keeps across recreation, and
         * is read back in onViewCreated with 0 as the default.
         */
        fun newInstance(screenToShow: Int, onLoginCompletedListener: OnLoginCompletedListener): UserLoginFragment {
            val userLoginFragment = UserLoginFragment()
            // The listener is kept in this field, not in the arguments; an instance that the system
            // recreates takes its parent fragment instead (see onCreate).
            userLoginFragment.mOnLoginCompletedListener = onLoginCompletedListener
            val bundle = Bundle()
            bundle.putInt(SCREEN_TO_SHOW_EXTRA, screenToShow)
            userLoginFragment.arguments = bundle
            return userLoginFragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mMenuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // After a rotation or process death the system recreates this fragment without the field,
        // so the parent that newInstance was given is the listener again.
        mOnLoginCompletedListener = mOnLoginCompletedListener ?: parentFragment as? OnLoginCompletedListener
        mOnLoginCompletedListener?.let {
            // Sign in comes from loginTemplate, while sign up and web social login come from
            // mainTemplate; all three receive the same listener and stay null when no listener is
            // found.
            mBaseSignInFragment = mMenuController?.loginTemplate?.getSignInFragment(it)
            mBaseSignUpFragment = mMenuController?.mainTemplate?.getSignUpFragment(it)
            mWebSocialLoginFragment = mMenuController?.mainTemplate?.getWebSocialLoginFragment(it)
        }
        // Forgot password takes no listener, so it is built outside the let block and is set even
        // when the listener is null.
        mBaseForgotPasswordFragment = mMenuController?.mainTemplate?.getForgotPasswordFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_login, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        // only screen 1 opens sign up, every other value shows the login screen
        when (arguments?.getInt(SCREEN_TO_SHOW_EXTRA, 0)) {
            // When the arguments are null the subject is null, matches no constant and reaches
            // else; an unlisted number does the same, so login is the fallback.
            MyAccountFragment.SHOW_LOGIN -> goLogin()
            MyAccountFragment.SHOW_SIGN_IN -> goSignUp()
            MyAccountFragment.SHOW_EDIT_PROFILE, MyAccountFragment.SHOW_MY_SETTINGS -> goLogin()
            else -> goLogin()
        }
    }

    override fun goLogin() {
        Timber.d("goLogin")
        activity?.hideKeyboard()
        // The !! requires an attached activity; goForgetPassword and goSocialLogin set no title,
        // so they keep the one left by the last login or sign-up switch.
        activity!!.setTitle(R.string.SIGN_IN)
        // Adds, shows and hides all go into one transaction, so they are applied together when it
        // commits.
        val transaction = childFragmentManager.beginTransaction()
        // Every go method dereferences all four fields with !!, so each requires onCreate to have
        // built them. The first call adds the fragment with its TAG; later calls only show it, as
        // the fragment manager does not accept adding an instance that is already added.
        mBaseSignInFragment!!.let { signInFragment ->
            if (signInFragment.isAdded) {
                transaction.show(signInFragment)
            } else {
                transaction.add(R.id.login_fragment, signInFragment, BaseSignInFragment.TAG)
            }
        }
        // Only siblings that are already added are hidden; one that was never added has nothing on
        // screen to hide.
        mBaseSignUpFragment!!.let { signUpFragment ->
            if (signUpFragment.isAdded) {
                transaction.hide(signUpFragment)
            }
        }
        mBaseForgotPasswordFragment!!.let { forgotPasswordFragment ->
            if (forgotPasswordFragment.isAdded) {
                transaction.hide(forgotPasswordFragment)
            }
        }
        mWebSocialLoginFragment!!.let { webSocialLoginFragment ->
            if (webSocialLoginFragment.isAdded) {
                transaction.hide(webSocialLoginFragment)
            }
        }
        // commit schedules the transaction on the child fragment manager rather than running it at
        // once.
        transaction.commit()
    }

    /**
     * Shows the sign-up fragment under the SIGN_UP title.
     */
    override fun goSignUp() {
        Timber.d("goSignUp")
        activity?.hideKeyboard()
        activity!!.setTitle(R.string.SIGN_UP)
        val transaction = childFragmentManager.beginTransaction()
        mBaseSignInFragment!!.let { signInFragment ->
            if (signInFragment.isAdded) {
                transaction.hide(signInFragment)
            }
        }
        mBaseSignUpFragment!!.let { signUpFragment ->
            if (signUpFragment.isAdded) {
                transaction.show(signUpFragment)
            } else {
                transaction.add(R.id.login_fragment, signUpFragment, BaseSignUpFragment.TAG)
            }
        }
        mBaseForgotPasswordFragment!!.let { forgotPasswordFragment ->
            if (forgotPasswordFragment.isAdded) {
                transaction.hide(forgotPasswordFragment)
            }
        }
        mWebSocialLoginFragment!!.let { webSocialLoginFragment ->
            if (webSocialLoginFragment.isAdded) {
                transaction.hide(webSocialLoginFragment)
            }
        }
        transaction.commit()
    }

    /**
     * Same pattern as goLogin, with forgot password as the shown screen; the activity title is
     * left unchanged.
     */
    override fun goForgetPassword() {
        Timber.d("goForgetPassword")
        activity?.hideKeyboard()

        val transaction = childFragmentManager.beginTransaction()
        mBaseSignInFragment!!.let { signInFragment ->
            if (signInFragment.isAdded) {
                transaction.hide(signInFragment)
            }
        }
        mBaseSignUpFragment!!.let { signUpFragment ->
            if (signUpFragment.isAdded) {
                transaction.hide(signUpFragment)
            }
        }
        mBaseForgotPasswordFragment!!.let { forgotPasswordFragment ->
            if (forgotPasswordFragment.isAdded) {
                transaction.show(forgotPasswordFragment)
            } else {
                transaction.add(R.id.login_fragment, forgotPasswordFragment,
                        BaseForgotPasswordFragment.TAG)
            }
        }
        mWebSocialLoginFragment!!.let { webSocialLoginFragment ->
            if (webSocialLoginFragment.isAdded) {
                transaction.hide(webSocialLoginFragment)
            }
        }
        transaction.commit()
    }

    /**
     * Shows the web social login screen and hands it loginProvider; unlike the other switches,
     * commit sits inside the target's let block.
     */
    override fun goSocialLogin(loginProvider: String) {
        Timber.d("goSocialLogin")
        activity?.hideKeyboard()

        val transaction = childFragmentManager.beginTransaction()
        mBaseSignInFragment!!.let { signInFragment ->
            if (signInFragment.isAdded) {
                transaction.hide(signInFragment)
            }
        }
        mBaseSignUpFragment!!.let { signUpFragment ->
            if (signUpFragment.isAdded) {
                transaction.hide(signUpFragment)
            }
        }
        mBaseForgotPasswordFragment!!.let { forgotPasswordFragment ->
            if (forgotPasswordFragment.isAdded) {
                transaction.hide(forgotPasswordFragment)
            }
        }
        mWebSocialLoginFragment!!.let { webSocialLoginFragment ->
            if (webSocialLoginFragment.isAdded) {
                transaction.show(webSocialLoginFragment)
            } else {
                transaction.add(R.id.login_fragment, webSocialLoginFragment,
                        WebSocialLoginFragment.TAG)
            }
            transaction.commit()
            // loadSocialLogin is called on every switch, including a first one where the add was
            // only just scheduled, so the fragment gets the provider whether it is new or reused.
            webSocialLoginFragment.loadSocialLogin(loginProvider)
        }
    }
}

/*
 * Hosts a UserLoginFragment for one of four account screens chosen by its arguments, then removes
 * itself or moves on once login completes. The screen code is read in onStart, defaulting to
 * SHOW_MY_SETTINGS, and the child login fragment is replaced there; the root view stays hidden
 * from onCreateView until that point. Popping is allowed only between onResume and
 * onSaveInstanceState, tracked by mIsAbleToPopFragment, and popFragment does nothing outside that
 * window. On resume the fragment leaves at once if an account already exists or a private app is
 * showing a login screen.
 */
package com.ralvevex.app7004.fragment.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.listener.OnBackPressListener

import timber.log.Timber

class MyAccountFragment : Fragment(), OnDrawerOptionEnabled, OnLoginCompletedListener, OnBackPressListener {

    companion object {
        val TAG: String = MyAccountFragment::class.java.simpleName

        const val SHOW_LOGIN = 0
        const val SHOW_SIGN_IN = 1
        const val SHOW_EDIT_PROFILE = 2
        const val SHOW_MY_SETTINGS = 3

        private const val SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA"

        fun newLoginInstance(): MyAccountFragment {
            return newInstance(SHOW_LOGIN)
        }

        fun newSignInInstance(): MyAccountFragment {
            return newInstance(SHOW_SIGN_IN)
        }

        fun newEditProfileInstance(): MyAccountFragment {
            return newInstance(SHOW_EDIT_PROFILE)
        }

        fun newMySettingsInstance(): MyAccountFragment {
            return newInstance(SHOW_MY_SETTINGS)
        }

        /**
         * Every public factory goes through here, so the screen code is the only argument.
         */
        private fun newInstance(screenToShow: Int): MyAccountFragment {
            val fragment = MyAccountFragment()
            val args = Bundle().apply {
                putInt(SCREEN_TO_SHOW_EXTRA, screenToShow)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private var mActivity: AppCompatActivity? = null
    private var mMenuController: MenuController? = null

    private var mRoot: View? = null
    private var mScreenToShow: Int = 0
    private var mIsAbleToPopFragment: Boolean = false

    /**
     * True only for a private app showing SHOW_LOGIN or SHOW_SIGN_IN. It needs onAttach to have
     * set the menu controller first.
     */
    private val isPrivateAppAndLoginScreen: Boolean
        get() = mMenuController!!.appConfigStorage.isPrivateApp && (mScreenToShow == SHOW_LOGIN || mScreenToShow == SHOW_SIGN_IN)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        mActivity = activity as AppCompatActivity?
        mMenuController = castActivity(context, MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        mRoot = inflater.inflate(R.layout.fragment_my_account, container, false)
        manageRootVisibility(false)
        return mRoot
    }

    private fun manageRootVisibility(visible: Boolean) {
        mRoot?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // Before this runs, mScreenToShow holds 0, the SHOW_LOGIN value. A missing argument falls
        // back to SHOW_MY_SETTINGS.
        mScreenToShow = arguments!!.getInt(SCREEN_TO_SHOW_EXTRA, SHOW_MY_SETTINGS)
        showUserLogin()
        manageRootVisibility(true)
    }

    override fun onResume() {
        super.onResume()

        //To avoid pop state fragment while activity state not saved
        mIsAbleToPopFragment = true

        if (mMenuController!!.accountManager.isAccountExist || isPrivateAppAndLoginScreen) {
            popFragment()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Fragment transactions are no longer permitted after state is saved, so popping stays
        // switched off until the next onResume.
        mIsAbleToPopFragment = false
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    private fun showMySettings() {
        Timber.d("showMySettings")
        popFragment()
        mMenuController!!.navigationController.goMySettings()
    }

    private fun showEditProfile() {
        Timber.d("showEditProfile")
        popFragment()
        mMenuController!!.navigationController.goEditProfile()
    }

    private fun showUserLogin() {
        Timber.d("showUserLogin")
        val fragment = UserLoginFragment.newInstance(mScreenToShow, this)
        // commitNowAllowingStateLoss replaces the child synchronously and tolerates an
        // already-saved state, so each onStart puts in a fresh login fragment.
        childFragmentManager.beginTransaction()
                .replace(R.id.account_fragment_container, fragment, UserLoginFragment.TAG)
                .commitNowAllowingStateLoss()
    }

    override fun onLoginCompleted() {
        Timber.d("onLoginCompleted")
        // For example, SHOW_EDIT_PROFILE (2) pops this fragment and then opens edit profile;
        // unknown codes only pop.
        when (mScreenToShow) {
            SHOW_LOGIN, SHOW_SIGN_IN -> {
                popFragment()
            }
            SHOW_EDIT_PROFILE -> {
                showEditProfile()
            }
            SHOW_MY_SETTINGS -> {
                showMySettings()
            }
            else -> {
                popFragment()
            }
        }
        // Runs after whichever branch was taken, including when popFragment did nothing.
        mMenuController!!.onRegisterDeviceToken()
    }

    private fun popFragment() {
        Timber.d("popFragment")
        if (mIsAbleToPopFragment && mActivity != null) {
            val fragmentManager = mActivity!!.supportFragmentManager
            if (fragmentManager != null)
                // The inclusive pop removes back stack entries down to and including the one named
                // with TAG.
                fragmentManager!!.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    override fun onBackPressed(): Boolean {
        // Block MyAccountFragment back press for private app
        if (isPrivateAppAndLoginScreen) return false
        // Otherwise, back goes to the home page if a controller is attached, and the press is
        // reported as handled.
        mMenuController?.navigationController?.goHomePage()
        return true
    }
}

/*
 * Offers a login dialog to a user with no account, after a delay. showLoginDialogIfNecessary
 * checks isShowPopup against the current activity and waits 20 seconds. It then checks again
 * against whatever activity is current at that moment. If that check passes, it shows the dialog
 * built by the menu's template and marks the popup config.
 */
package com.ralvevex.app7004.activity.menu

import android.content.Context
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.ralvevex.app7004.MainApplication
import com.ralvevex.app7004.component.AccountManager
import com.ralvevex.app7004.component.stat.LoginPopupConfig
import com.ralvevex.app7004.fragment.account.MyAccountFragment
import com.ralvevex.app7004.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app7004.fragment.chat.history.BaseChatHistoryFragment

object LoginPopupHelper {

    /**
     * Delay in milliseconds (20 s) between the first check and showing the dialog.
     */
    private const val DELAY_MILLIS = 20000

    fun showLoginDialogIfNecessary(accountManager: AccountManager,
                                   loginPopupConfig: LoginPopupConfig,
                                   context: Context,
                                   menuController: MenuController) {
        val mayBeCurrentActivity = (context.applicationContext as MainApplication).currentActivity
        if (isShowPopup(accountManager, loginPopupConfig, mayBeCurrentActivity, menuController)) {
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one. Each call that passes the first check posts its own delayed task.
            Handler().postDelayed({
                val currentActivity = (context.applicationContext as MainApplication).currentActivity
                // Checked again because during the delay the user may have logged in, left the
                // menu activity or opened a forbidden screen.
                if (isShowPopup(accountManager, loginPopupConfig, currentActivity, menuController)) {
                    val loginPopupFragment = menuController.mainTemplate.createLoginPopupFragment()
                    // currentActivity cannot be null here, since isShowPopup returned true only
                    // for a MenuActivity.
                    loginPopupFragment.show(currentActivity!!.supportFragmentManager, BaseLoginDialogFragment.TAG)
                    loginPopupConfig.isDialogShown = true
                }
            }, DELAY_MILLIS.toLong())
        }
    }

    private fun isMenuActivity(currentActivity: AppCompatActivity?) = currentActivity is MenuActivity

    /**
     * The account screen and the chat history are looked up under their own tags; either one
     * counts as forbidden.
     */
    private fun isForbiddenFragment(activity: AppCompatActivity): Boolean {
        val fragmentManager = activity.supportFragmentManager
        return fragmentManager.findFragmentByTag(MyAccountFragment.TAG) is MyAccountFragment
                || fragmentManager.findFragmentByTag(BaseChatHistoryFragment.TAG) is BaseChatHistoryFragment
    }

    /**
     * Every condition must hold: there is no account, the popup was not already shown, the
     * activity is a MenuActivity, neither forbidden fragment is attached, and the auth popup is
     * enabled. The MenuActivity test comes before the !!, so short-circuiting keeps a null
     * activity from reaching it.
     */
    internal fun isShowPopup(accountManager: AccountManager,
                             loginPopupConfig: LoginPopupConfig,
                             currentActivity: AppCompatActivity?,
                             menuController: MenuController) = !accountManager.isAccountExist
            && !loginPopupConfig.isPopupAlreadyShown
            && isMenuActivity(currentActivity)
            && !isForbiddenFragment(currentActivity!!)
            && menuController.appConfigStorage.isAuthPopupEnable
}

/*
 * Violet drawer state, which shows the log-out view only when the account manager can restore an
 * account. It passes its adapter and log-out view on to BaseNavigationDrawerState.
 */
package com.ralvevex.app7004.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.adapter.drawer.DrawerAdapter

class VioletNavigationDrawerState(adapter: DrawerAdapter?,
                                  logOutView: View,
                                  val menuController: MenuController)
    : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        // A null result from restoreAccount means no account is signed in, so the log-out view is
        // hidden.
        setLogOutVisibility(menuController.accountManager.restoreAccount() != null)
    }

}

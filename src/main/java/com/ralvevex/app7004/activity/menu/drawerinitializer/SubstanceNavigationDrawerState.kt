/*
 * Keeps the Substance drawer's account views in step with the stored account. Each refresh
 * restores the account from the account manager and shows the log-out view only when an account
 * exists. It then fills the profile view with that account or switches it to its no-account state.
 */
package com.ralvevex.app7004.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.account.acountmodel.Account
import com.ralvevex.app7004.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app7004.view.substance.SubstanceDrawerUserProfileView

class SubstanceNavigationDrawerState(
        adapter: DrawerAdapter,
        private val userProfileView: SubstanceDrawerUserProfileView?,
        logOutView: View,
        val menuController: MenuController
): BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        val userAccount = menuController.accountManager.restoreAccount()
        setLogOutVisibility(userAccount != null)
        setUserProfile(userAccount)
    }

    private fun setUserProfile(userAccount: Account?) {
        // The profile view is nullable; when it is null, only the log-out visibility changes.
        userProfileView?.apply {
            if (userAccount != null) {
                setUserAccount(userAccount)
            } else {
                setNoUserAccount()
            }
        }
    }
}

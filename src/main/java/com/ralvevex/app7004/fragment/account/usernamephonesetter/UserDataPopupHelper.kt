package com.ralvevex.app7004.fragment.account.usernamephonesetter

import androidx.fragment.app.FragmentManager
import com.ralvevex.app7004.activity.menu.MenuController

/**
 * A post goes out under the user's name and phone: when the stored account lacks either, the
 * template's input dialog asks for them first and the request follows once they are saved.
 */
object UserDataPopupHelper {

    private const val TAG = "UserDataInputDialog"

    @JvmStatic
    fun showEnterUserDataPopupIfNecessary(message: String, menuController: MenuController,
                                          fragmentManager: FragmentManager, callback: MakeRequestCallback) {
        val account = menuController.accountManager.restoreAccount()
        if (account == null || (!account.firstName.isNullOrBlank() && !account.phoneNumber.isNullOrBlank())) {
            callback.makeRequest(message)
            return
        }
        menuController.mainTemplate.createUserNamePhonePopup().apply {
            onDataSaved = { callback.makeRequest(message) }
        }.show(fragmentManager, TAG)
    }
}

/*
 * Updates the restored account's first name, last name and phone number, then saves it through the
 * repository on the presenter's coroutine context. On success it stores the account locally and
 * tells the view; on failure the repository's error goes straight to the view's toast.
 */
package com.ralvevex.app7004.fragment.account.usernamephonesetter

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.AccountManager
import com.ralvevex.app7004.component.network.repository.MyAccountRepository

class UserNamePhonePresenter(
    private val view: UserNamePhoneContract.View,
    menuController: MenuController
) : UserNamePhoneContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val accountManager: AccountManager = menuController.accountManager

    override fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?) {
        // If restoreAccount returns null, nothing is saved and the view gets no callback at all.
        accountManager.restoreAccount()?.let {
            it.firstName = firstName
            it.phoneNumber = phoneNumber
            // The secondName argument is written to lastName.
            it.lastName = secondName

            myAccountRepository.saveAccount(
                it,
                coroutineContext,
                {
                    // The local store is written only after the repository reports success.
                    accountManager.storeAccount(it)
                    view.onChangeContactInfoSuccess()
                }, view::showErrorToast)
        }
    }
}

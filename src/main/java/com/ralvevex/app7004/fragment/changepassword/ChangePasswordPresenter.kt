/*
 * Presenter that hands a change-password request to the account repository held by the menu
 * controller.
 */
package com.ralvevex.app7004.fragment.changepassword

import com.ralvevex.app7004.activity.menu.MenuController

class ChangePasswordPresenter(private val view: ChangePasswordContract.View, menuController: MenuController) : ChangePasswordContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        // The view's methods are passed as references, so the repository's success or error result
        // goes back to the fragment.
        myAccountRepository.changePassword(currentPassword, newPassword, coroutineContext,
                view::onPasswordChanged,
                view::onRequestError)
    }
}

/*
 * Serves the profile view: the title comes from the MY_ACCOUNT navigation item in the menu
 * configuration, and the profile is loaded through the account repository.
 */
package com.ralvevex.app7004.fragment.profile.myprofile

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.account.AppProfile
import com.ralvevex.app7004.model.settings.NavigationItem

class BaseMyProfilePresenter(private val view: BaseMyProfileContract.View,
                             private val menuController: MenuController)
    : BaseMyProfileContract.Presenter() {

    override fun getTitle(): String {
        return menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.MY_ACCOUNT)
    }

    /**
     * Runs within the presenter's coroutineContext. Success goes to onMyProfileReceived; failure
     * goes to onProfileRequestError with a code and message that may be null.
     */
    override fun requestMyProfile() {
        menuController.myAccountRepository.getAppProfile(coroutineContext,
                { appProfile: AppProfile ->
                    view.onMyProfileReceived(appProfile)
                }, { code: Int?, message: String? ->
            view.onProfileRequestError(code, message)
        })
    }
}

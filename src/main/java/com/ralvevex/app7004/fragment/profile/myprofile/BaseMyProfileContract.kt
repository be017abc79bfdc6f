/*
 * Contract for the user's own profile screen: the view gets the loaded AppProfile, drawer state
 * and request errors. The presenter supplies the title and starts the profile request.
 */
package com.ralvevex.app7004.fragment.profile.myprofile

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.fragment.profile.BaseProfileView
import com.ralvevex.app7004.model.account.AppProfile

interface BaseMyProfileContract {
    interface View: OnDrawerOptionEnabled, BaseProfileView {
        fun onMyProfileReceived(appProfile: AppProfile)
    }

    abstract class Presenter: BasePresenter() {
        abstract fun getTitle(): String
        abstract fun requestMyProfile()
    }
}

/*
 * Presenter that fetches a user's profile from the account repository in its coroutine context. It
 * sends the result to the view's onUserProfileReceived and any failure to onProfileRequestError.
 */
package com.ralvevex.app7004.fragment.profile.userprofile

import com.ralvevex.app7004.component.network.repository.MyAccountRepository

import timber.log.Timber

private typealias View = BaseUserProfileContract.View

class BaseUserProfilePresenter(private val view: View, private val myAccountRepository: MyAccountRepository) : BaseUserProfileContract.Presenter() {

    override fun requestUserProfile(userId: Int) {
        Timber.d("requestUserProfile")
        myAccountRepository.getUserProfile(userId, coroutineContext, view::onUserProfileReceived, view::onProfileRequestError)
    }
}

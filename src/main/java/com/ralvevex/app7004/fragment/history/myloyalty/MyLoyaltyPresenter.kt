/*
 * Presenter for the loyalty screen, holding the view and menu controller it was built with; a
 * request only writes a debug log.
 */
package com.ralvevex.app7004.fragment.history.myloyalty

import com.ralvevex.app7004.activity.menu.MenuController

import timber.log.Timber

class MyLoyaltyPresenter(
    private val mView: MyLoyaltyContract.View,
    private val menuController: MenuController
) : MyLoyaltyContract.Presenter() {

    override fun requestMyLoyaltyList() {
        Timber.d("requestMyNotificationList")
    }
}

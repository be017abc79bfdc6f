/*
 * Presenter for the notification view. requestMyNotificationList only writes a debug log, and
 * menuController is accepted as a parameter but not stored.
 */
package com.ralvevex.app7004.fragment.history.mynotification

import com.ralvevex.app7004.activity.menu.MenuController
import timber.log.Timber

class MyNotificationPresenter(
        private val mView: MyNotificationContract.View,
        menuController: MenuController
) : MyNotificationContract.Presenter() {

    override fun requestMyNotificationList() {
        Timber.d("requestMyNotificationList")
    }
}

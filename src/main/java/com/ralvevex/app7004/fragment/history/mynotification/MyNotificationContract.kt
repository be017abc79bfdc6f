/*
 * Pairs a notification view, which receives a list of notification models, with a presenter whose
 * only added operation requests that list.
 */
package com.ralvevex.app7004.fragment.history.mynotification

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.model.account.mynotoficationmodel.MyNotificationModel

interface MyNotificationContract {
    interface View {
        fun onNotificationReceived(notifications: List<MyNotificationModel>)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyNotificationList()
    }
}

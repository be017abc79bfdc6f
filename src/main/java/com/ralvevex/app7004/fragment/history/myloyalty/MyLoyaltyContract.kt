/*
 * Declares the callback that receives the user's loyalty list and the presenter contract that must
 * request that list.
 */
package com.ralvevex.app7004.fragment.history.myloyalty

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.model.account.MyLoyaltyModel

interface MyLoyaltyContract {
    interface View {
        fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyLoyaltyList()
    }
}

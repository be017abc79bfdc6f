/*
 * Requests one purchase from the account repository by its id and hands the outcome to the view: a
 * received purchase goes to onPurchaseReceived, while a failure passes its status and text to
 * showErrorToast.
 */
package com.ralvevex.app7004.fragment.history.mypurchaseinfo

import com.ralvevex.app7004.component.network.repository.MyAccountRepository

import timber.log.Timber

class BaseMyPurchaseInfoPresenter(
    private val view: BaseMyPurchaseInfoContract.View,
    private val myAccountRepository: MyAccountRepository
) : BaseMyPurchaseInfoContract.Presenter() {

    override fun requestPurchaseProduct(purchaseId: Int) {
        Timber.d("requestPurchaseProduct")
        myAccountRepository.getMyPurchaseProduct(purchaseId,
                coroutineContext,
                { view.onPurchaseReceived(it) },
                { status, text -> view.showErrorToast(status, text) })
    }
}

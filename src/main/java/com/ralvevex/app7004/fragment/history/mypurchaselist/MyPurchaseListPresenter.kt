/*
 * Loads the user's purchases page by page and deletes purchases through the MenuController's
 * repositories, sending each result to the view. A first-page or refresh request clears lastId so
 * the repository starts over. Each non-empty page moves lastId to its final item's id for the next
 * request.
 */
package com.ralvevex.app7004.fragment.history.mypurchaselist

import com.ralvevex.app7004.activity.menu.MenuController

import timber.log.Timber

class MyPurchaseListPresenter(private val view: MyPurchaseListContract.View,
                               private val menuController: MenuController) :
        MyPurchaseListContract.Presenter() {

    // Id of the last loaded purchase, used as the cursor for the next page
    private var lastId: Int? = null

    override fun requestMyPurchasesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyPurchasesPaginationInfo")
        // For example, after a page ending with id 42, a paginated call sends 42, while a call
        // with isPagination false sends null.
        lastId = if (isPagination) lastId else null
        menuController.myAccountRepository
                .getMyPurchaseProductsPaginationInfo(lastId,
                        coroutineContext,
                        { response ->
                            response.data?.run {
                                // An empty page leaves lastId unchanged, so the next paginated
                                // request sends the same cursor.
                                if (isNotEmpty())
                                    lastId = last().id
                            }
                            view.run {
                                onPurchasesPaginationInfoRequestSuccess(response, isPagination)
                                hideLoading()
                            }
                        }, { errorId: Int?, errorMsg: String? ->
                    view.run {
                        showErrorToast(errorId, errorMsg)
                        hideLoading()
                    }
                })
    }

    /**
     * Unlike the page request, neither callback here calls hideLoading.
     */
    override fun requestDeletePurchase(purchaseId: Int) {
        Timber.d("requestDeletePurchase")
        menuController.shopRepository.deletePurchase(purchaseId, coroutineContext,
                { view.onPurchaseDeleted(purchaseId) },
                {errorId: Int?, errorMsg: String? -> view.showErrorToast(errorId, errorMsg) })
    }
}

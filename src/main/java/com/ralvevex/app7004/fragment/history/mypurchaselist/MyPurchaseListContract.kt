/*
 * Declares the view and presenter pair for a paged list of purchases: the presenter loads pages
 * and deletes purchases, and reports back through the view's success, error and deletion
 * callbacks.
 */
package com.ralvevex.app7004.fragment.history.mypurchaselist

import androidx.annotation.StringRes

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.BasePaginationListView
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.shop.purchase.purchasemodel.PurchaseModel

interface MyPurchaseListContract {

    interface View : BasePaginationListView {

        /**
         * isPagination tells the view whether the response is a later page or a fresh first page.
         */
        fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean)

        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)

        fun onPurchaseDeleted(purchaseId: Int)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestMyPurchasesPaginationInfo(isPagination: Boolean)

        abstract fun requestDeletePurchase(purchaseId: Int)
    }
}

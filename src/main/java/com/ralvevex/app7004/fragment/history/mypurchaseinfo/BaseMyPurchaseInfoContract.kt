/*
 * Defines a purchase-detail view that also reports drawer availability and gets either one
 * PurchaseModel or an error, given as a string resource or a message. It also defines a presenter
 * that requests a purchase by integer id.
 */
package com.ralvevex.app7004.fragment.history.mypurchaseinfo

import androidx.annotation.StringRes
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.shop.purchase.purchasemodel.PurchaseModel

interface BaseMyPurchaseInfoContract {

    interface View : OnDrawerOptionEnabled {
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
        fun onPurchaseReceived(model: PurchaseModel)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestPurchaseProduct(purchaseId: Int)
    }
}

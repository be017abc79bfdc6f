/*
 * Pairs the wish-list screen with its presenter. The presenter loads wish pages and deletes
 * wishes, then reports back through the View callbacks, passing isPagination through so the view
 * can tell a follow-up page from a fresh load.
 */
package com.ralvevex.app7004.fragment.history.mywishlist

import androidx.annotation.StringRes
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.BasePaginationListView
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.history.WishModel

interface MyWishListContract {
    interface View : BasePaginationListView {
        fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean)
        fun onProductRemovedFromWishList(model: WishModel)
        /**
         * Either argument may be null; both are passed on to the snackbar as given.
         */
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestWishesPaginationInfo(isPagination: Boolean)
        abstract fun requestDeleteFromWishList(model: WishModel)
    }
}

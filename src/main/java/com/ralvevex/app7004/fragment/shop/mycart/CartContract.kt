/*
 * Pairs the cart presenter, which takes wish list add and remove requests by product id, with the
 * view it reports back to through error toasts and wish button toggles.
 */
package com.ralvevex.app7004.fragment.shop.mycart

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled

interface CartContract {

    abstract class Presenter : BasePresenter() {

        internal abstract fun requestAddToWishList(productId: Int)

        internal abstract fun requestRemoveFromWishList(productId: Int)
    }

    interface View : OnDrawerOptionEnabled {

        fun showErrorToast(errorId: Int?, errorMsg: String?)

        fun toggleWishListButton(productId: Int)
    }
}

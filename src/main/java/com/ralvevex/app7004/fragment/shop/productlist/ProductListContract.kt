/*
 * Contract between a product list screen and its presenter: the view asks for products and wish
 * list changes, and the presenter answers through the view callbacks.
 */
package com.ralvevex.app7004.fragment.shop.productlist

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel

interface ProductListContract {

    abstract class Presenter : BasePresenter() {

        /**
         * isPagination decides whether the result goes to onProductsReceived or
         * onGetPaginationProducts; lastItemId is handed to the repository unchanged.
         */
        internal abstract fun requestProductsListByCategory(categoryId: Int, lastItemId: Int?, isPagination: Boolean)
        internal abstract fun requestAddToWishList(product: ProductModel)
        internal abstract fun requestRemoveFromWishList(product: ProductModel)

    }

    /**
     * The view also acts as the swipe-refresh listener.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onProductsReceived(products: PaginationResponse<out ProductModel>)
        fun onGetPaginationProducts(products: PaginationResponse<out ProductModel>)

        fun toggleWishListButton(product: ProductModel)
        fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?)

    }

}

/*
 * Fetches wish-list pages with a cursor and deletes wishes, passing each result to the view.
 * Paging keeps the wishId of the last item received and sends it as the cursor for the next page.
 * A non-paginating request clears the cursor so loading starts over from the first page.
 */
package com.ralvevex.app7004.fragment.history.mywishlist

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.history.WishModel
import timber.log.Timber

class MyWishListPresenter (
        private val view: MyWishListContract.View,
        private val menuController: MenuController
) : MyWishListContract.Presenter() {
    /**
     * Cursor for the next page, where null means the first page. Example: if the previous page
     * ended with wishId 42, the next paginated request sends wishId = 42.
     */
    private var lastId: Int? = null

    override fun requestWishesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestWishesPaginationInfo")
        if (isPagination.not()) lastId = null
        menuController.myAccountRepository.getMyWishListPaginationInfo(
            wishId = lastId,
            coroutineContext = this.coroutineContext,
            onSuccess = {
                it.data?.let {
                    // An empty or null page leaves the cursor unchanged, so a later paginated
                    // request asks for the same position again.
                    if (it.isNotEmpty()) {
                        lastId = it.last().wishId
                    }
                }
                view.onWishListPaginationInfoRequestSuccess(it, isPagination)
                view.hideLoading()
            },
            onFailed = { errorId, errorMsg ->
                view.showErrorToast(errorId, errorMsg)
                view.hideLoading()
            }
        )
    }

    override fun requestDeleteFromWishList(model: WishModel) {
        Timber.d("requestDeleteFromWishList, $model")
        menuController.shopRepository.deleteProductFromWishlist(
            productId = model.productId,
            coroutineContext = this.coroutineContext,
            onSuccess = {
                view.onProductRemovedFromWishList(model)
            },
            onFailed = view::showErrorToast
        )
    }
}

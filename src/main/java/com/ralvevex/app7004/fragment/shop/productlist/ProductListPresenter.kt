/*
 * Turns view requests into ShopRepository calls and routes each callback back to the view. Every
 * request runs in the presenter's coroutineContext, and a wish list failure reports the error and
 * then flips the button back.
 */
package com.ralvevex.app7004.fragment.shop.productlist

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.repository.ShopRepository
import com.ralvevex.app7004.model.shop.ProductIdModel
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import timber.log.Timber

class ProductListPresenter(private val view: ProductListContract.View, menuController: MenuController)
    : ProductListContract.Presenter() {

    /**
     * The repository is taken from the menu controller once, at construction.
     */
    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestProductsListByCategory(categoryId: Int, lastItemId: Int?, isPagination: Boolean) {
        Timber.d("requestProductsListByCategory $categoryId")
        // With isPagination true the page goes to onGetPaginationProducts, so the first page and
        // later pages reach different view callbacks.
        shopRepository.getShopCategoryProducts(categoryId, lastItemId, coroutineContext, onSuccess = { products ->
                if (isPagination) {
                    view.onGetPaginationProducts(products)
                } else {
                    view.onProductsReceived(products)
                }
            }, onFailed = { serverErrorId, serverErrorMsg ->
                view.onErrorReceived(serverErrorId, serverErrorMsg)
            })
    }

    override fun requestAddToWishList(product: ProductModel) {
        val model = ProductIdModel(product.id)
        // Nothing to do on success, since the view already shows the new state.
        shopRepository.addProductToWishlist(model, coroutineContext, onSuccess = {

        }, onFailed = { serverErrorId, serverErrorMsg ->
            // Revert the optimistic wish list toggle on failure
            view.onErrorReceived(serverErrorId, serverErrorMsg)
            view.toggleWishListButton(product)
        })
    }

    override fun requestRemoveFromWishList(product: ProductModel) {
        // Deletion goes by product id alone, unlike adding, which wraps the id in a
        // ProductIdModel.
        shopRepository.deleteProductFromWishlist(product.id, coroutineContext, onSuccess = {

        }, onFailed = { serverErrorId, serverErrorMsg ->
            // Revert the optimistic wish list toggle on failure
            view.onErrorReceived(serverErrorId, serverErrorMsg)
            view.toggleWishListButton(product)
        })
    }

}

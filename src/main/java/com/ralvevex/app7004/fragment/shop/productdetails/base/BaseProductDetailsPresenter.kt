/*
 * Connects the product details view to the ShopRepository taken from the MenuController. Each
 * request runs in the coroutineContext inherited from BasePresenter, and results come back through
 * callbacks that call view methods. Wish list requests do nothing on success. On failure they show
 * the error and toggle the wish list button.
 */
package com.ralvevex.app7004.fragment.shop.productdetails.base

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.repository.ShopRepository
import com.ralvevex.app7004.model.shop.ProductIdModel
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.util.optionpicker.getDimensionsModels
import timber.log.Timber

class BaseProductDetailsPresenter (
        private val view: BaseProductDetailsContract.View,
        menuController: MenuController
    ) : BaseProductDetailsContract.Presenter() {

    private val requestManager: ShopRepository

    init {
        requestManager = menuController.shopRepository
    }

    override fun getDimensions(productModel: ProductModel) {
        // Dimensions are computed locally from the product, with no network call, and are handed
        // to the view at once.
        val dimensions = getDimensionsModels(productModel, emptyList())
        view.onGetDimensionsSuccess(dimensions)
    }

    override fun requestProductInfo(productId: Int) {
        Timber.d("requestProductInfo")
        // The view's own methods are passed as the success and failure callbacks, so the
        // repository's results go straight to the view.
        requestManager.getProductInfo(
                productId,
                coroutineContext,
                view::onProductInfoReceived,
                view::showErrorToast
        )
    }

    override fun requestAddToWishList(productId: Int) {
        // The add endpoint takes the id wrapped in a ProductIdModel, while removal below passes
        // the bare id.
        val productIdModel = ProductIdModel(productId)
        requestManager.addProductToWishlist(
            productIdModel,
            coroutineContext,
            onSuccess = {

            },
            onFailed = { errorId, errorMsg ->
                view.showErrorToast(errorId, errorMsg)
                view.toggleWishListButton()
            }
        )
    }

    override fun requestRemoveFromWishList(productId: Int) {
        requestManager.deleteProductFromWishlist(
                productId,
                coroutineContext,
                onSuccess = {

                },
                onFailed = { errorId, errorMsg ->
                    view.showErrorToast(errorId, errorMsg)
                    view.toggleWishListButton()
                }
        )
    }
}

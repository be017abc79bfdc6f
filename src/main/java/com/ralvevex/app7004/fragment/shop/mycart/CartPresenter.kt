/*
 * Forwards wishlist add and remove requests from the cart view to the shop repository, which is
 * taken from the menu controller at construction. Each call passes the presenter's coroutine
 * context and two callbacks. On failure the view shows an error toast and toggles that product's
 * wishlist button.
 */
package com.ralvevex.app7004.fragment.shop.mycart

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.repository.ShopRepository
import com.ralvevex.app7004.model.shop.ProductIdModel

class CartPresenter(private val view: CartContract.View, menuController: MenuController) : CartContract.Presenter() {

    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestAddToWishList(productId: Int) {
        val model = ProductIdModel(productId)
        // The success lambda is empty, so a successful request leaves the view unchanged.
        shopRepository.addProductToWishlist(model, coroutineContext, {

        }, { errorCode, message ->
            with(view) {
                showErrorToast(errorCode, message)
                toggleWishListButton(productId)
            }
        })
    }

    override fun requestRemoveFromWishList(productId: Int) {
        shopRepository.deleteProductFromWishlist(productId, coroutineContext, {

        }, { errorCode, message ->
            with(view) {
                showErrorToast(errorCode, message)
                toggleWishListButton(productId)
            }
        })
    }
}

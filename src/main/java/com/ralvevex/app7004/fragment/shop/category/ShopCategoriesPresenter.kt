/*
 * Connects the shop categories view to the shop repository. The repository is taken from the menu
 * controller. A category request is sent with the presenter's coroutineContext, and its result
 * goes back to the view's success or error callback.
 */
package com.ralvevex.app7004.fragment.shop.category

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.repository.ShopRepository
import timber.log.Timber

class ShopCategoriesPresenter(private val view: ShopCategoriesContract.View, menuController: MenuController)
    : ShopCategoriesContract.Presenter() {

    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestShopCategories(parentId: Int?) {
        Timber.d("requestShopCategories")
        // The view's methods are passed as function references, so the repository, not this
        // presenter, decides which of the two callbacks runs.
        shopRepository
                .getShopCategories(
                        parentId,
                        coroutineContext, view::onShopCategoriesRequestSuccess, view::onShopCategoriesRequestError)
    }
}

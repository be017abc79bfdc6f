/*
 * Defines both halves of the product details screen. The View receives loaded products, dimension
 * lists, wish list toggles and error messages. The Presenter, built on BasePresenter, is what the
 * view calls to load a product, build its dimensions and add or remove a product id from the wish
 * list.
 */
package com.ralvevex.app7004.fragment.shop.productdetails.base

import com.ralvevex.app7004.adapter.PhotosAdapter
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.shop.DimensionsModel
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.view.ItemPickerView

interface BaseProductDetailsContract {

    interface View : PhotosAdapter.OnPhotoClickedListener, OnDrawerOptionEnabled, ItemPickerView.OnDimensionItemSelected {
        fun onProductInfoReceived(product: ProductModel)

        fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>)

        /**
         * The presenter calls this only after a failed wish list request, so the button flips back
         * to its previous state.
         */
        fun toggleWishListButton()

        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter: BasePresenter() {
        abstract fun requestProductInfo(productId: Int)

        abstract fun getDimensions(productModel: ProductModel)

        abstract fun requestAddToWishList(productId: Int)

        abstract fun requestRemoveFromWishList(productId: Int)
    }
}

/*
 * Wraps the shop endpoints of ShopApi in callback-style methods for purchases, wishlist edits,
 * category and product listings, coupon discounts and checkout. Each method builds the ShopApi
 * call from its arguments. It then passes that call, the caller's CoroutineContext, both callbacks
 * and the shared TokenErrorHandler to runAsync when a typed result is expected, or to
 * runWithoutResultAsync when only success matters. The repository holds no state of its own, so
 * its methods can be called in any order. Results reach the caller only through onSuccess or
 * onFailed.
 */
package com.ralvevex.app7004.component.network.repository

import com.ralvevex.app7004.component.network.TokenErrorHandler
import com.ralvevex.app7004.component.network.api.ShopApi
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.shop.ProductIdModel
import com.ralvevex.app7004.model.shop.ShopCategoryModel
import com.ralvevex.app7004.model.shop.coupon.CouponModel
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.model.shop.purchase.PurchaseResponse
import com.ralvevex.app7004.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app7004.util.extension.runAsync
import com.ralvevex.app7004.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

/**
 * Both dependencies are injected once, and the same TokenErrorHandler instance is passed to every
 * request below.
 */
class ShopRepository(private val shopApi: ShopApi,
                     private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * Deletion only reports success or failure, so onSuccess takes no arguments; the same holds
     * for the two wishlist methods.
     */
    fun deletePurchase(purchaseId: Int,
                       coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit,
                       onFailed: (code: Int, message: String?) -> Unit) {
        shopApi.deletePurchase(purchaseId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteProductFromWishlist(productId: Int,
                                  coroutineContext: CoroutineContext,
                                  onSuccess: () -> Unit,
                                  onFailed: (code: Int, message: String?) -> Unit) {
        shopApi.deleteProductFromWishlist(productId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun addProductToWishlist(model: ProductIdModel,
                             coroutineContext: CoroutineContext,
                             onSuccess: () -> Unit,
                             onFailed: (code: Int, message: String?) -> Unit) {
        shopApi.addProductToWishlist(model).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getShopCategories(parentId: Int?,
                          coroutineContext: CoroutineContext,
                          onSuccess: (shopCategories: List<ShopCategoryModel>) -> Unit,
                          onFailed: (code: Int, message: String?) -> Unit) {
        // A null parentId is sent as an empty string rather than a number: parentId 7 becomes "7",
        // and null becomes "".
        shopApi.getShopCategories(parentId?.toString() ?: "")
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getShopCategoryProducts(categoryId: Int,
                                lastItemId: Int?,
                                coroutineContext: CoroutineContext,
                                onSuccess: (paginationResponse: PaginationResponse<ProductModel>) -> Unit,
                                onFailed: (code: Int, message: String?) -> Unit) {
        // lastItemId is forwarded unchanged, null included, and the page arrives as a
        // PaginationResponse of ProductModel.
        shopApi.getShopCategoryProducts(categoryId, lastItemId)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getProductInfo(productId: Int,
                       coroutineContext: CoroutineContext,
                       onSuccess: (product: ProductModel) -> Unit,
                       onFailed: (code: Int, message: String?) -> Unit) {
        shopApi.getProductInfo(productId)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getCouponDiscount(couponCode: String,
                          productIds: List<Int>,
                          coroutineContext: CoroutineContext,
                          onSuccess: (couponModel: CouponModel) -> Unit,
                          onFailed: (code: Int, message: String?) -> Unit) {
        // The coupon code and product id list are forwarded as given; an empty list is not
        // rejected here.
        shopApi.getCouponDiscount(couponCode, productIds)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun makePurchase(requestModel: PurchaseRequestModel,
                     coroutineContext: CoroutineContext,
                     onSuccess: (result: PurchaseResponse) -> Unit,
                     onFailed: (code: Int, message: String?) -> Unit) {
        // The PurchaseRequestModel is sent as built by the caller, and the PurchaseResponse is
        // handed to onSuccess.
        shopApi.makePurchase(requestModel)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}

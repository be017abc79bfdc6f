/*
 * Declares the Retrofit endpoints for the shop: adding and removing wishlist items, the category
 * tree and pages of category products, product details, creating and deleting purchases, and
 * coupon pricing. Each method returns a Deferred that the caller awaits for the parsed result, or
 * for the raw body where the type is ResponseBody.
 */
package com.ralvevex.app7004.component.network.api

import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.shop.ProductIdModel
import com.ralvevex.app7004.model.shop.ShopCategoryModel
import com.ralvevex.app7004.model.shop.coupon.CouponModel
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.model.shop.purchase.PurchaseResponse
import com.ralvevex.app7004.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ShopApi {

    @POST("Wish")
    fun addProductToWishlist(@Body productIdModel: ProductIdModel): Deferred<ResponseBody>

    @DELETE("Wish/{id}")
    fun deleteProductFromWishlist(@Path("id") productId: Int): Deferred<ResponseBody>

    /**
     * parentId is a String placed in the path, unlike the Int ids used by the other endpoints.
     */
    @GET("CategoryProduct/app/{parentId}")
    fun getShopCategories(@Path("parentId") parentId: String): Deferred<List<ShopCategoryModel>>

    /**
     * Both queries are nullable and Retrofit drops null ones, so a null lastItemId sends the
     * request with no cursor.
     */
    @GET("v2/Product/App/ByCategory")
    fun getShopCategoryProducts(@Query("categoryId") currentCategoryId: Int?, @Query("id") lastItemId: Int?): Deferred<PaginationResponse<ProductModel>>

    @GET("v2/Product/App/{id}")
    fun getProductInfo(@Path("id") productId: Int): Deferred<ProductModel>

    @POST("v2/Purchase/Create")
    fun makePurchase(@Body purchaseRequest: PurchaseRequestModel):
            Deferred<PurchaseResponse>

    @DELETE("Purchase")
    fun deletePurchase(@Query("purchaseId") purchaseId: Int): Deferred<ResponseBody>

    /**
     * Sends the coupon code in the query string and the product ids as the JSON body of the POST.
     */
    @POST("Coupon/shop")
    fun getCouponDiscount(@Query("couponCode") couponCode: String, @Body productIds: List<Int>): Deferred<CouponModel>
}

/*
 * Presenter for the purchase-finalizing screen: it passes coupon, feedback-question and purchase
 * requests to repositories taken from the MenuController, and sends each success or error callback
 * back to the view. Coupon results are turned locally into per-product discounted prices in one
 * currency. A purchase response later goes to runPayment, which opens the web payment page through
 * the navigation controller when a redirect URL is present. Repository calls run on the
 * presenter's coroutineContext.
 */
package com.ralvevex.app7004.fragment.shop.finalize

import android.app.Activity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app7004.model.shop.coupon.CouponModel
import com.ralvevex.app7004.model.shop.coupon.Discount
import com.ralvevex.app7004.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.model.shop.purchase.PaymentProviderType
import com.ralvevex.app7004.model.shop.purchase.PurchaseResponse
import com.ralvevex.app7004.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import timber.log.Timber

class FinalizePurchasePresenter(
    private val view: FinalizePurchaseContract.View,
    menuController: MenuController
) : FinalizePurchaseContract.Presenter() {

    private val shopRepository = menuController.shopRepository
    private val feedbackRepository = menuController.feedbackRepository
    /**
     * The currency id is read once at construction, so every later price calculation uses this
     * value.
     */
    private val currencyId = menuController.currency.id

    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        // Every provider type opens the web payment page when the response carries its URL.
        when (response.paymentProviderType) {
            PaymentProviderType.VISA,
            PaymentProviderType.CREDIT_GUARD,
            PaymentProviderType.PAY_PAL,
            PaymentProviderType.LIQ_PAY,
            PaymentProviderType.NONE ->
                response.redirectUrl?.let { menuController.navigationController.goWebPayment(it, true) }
        }
    }

    override fun getDiscountedProducts(productModels: List<ProductModel>?, couponModel: CouponModel) {
        val productIds = couponModel.applicantIds
        val discountedProducts = ArrayList<DiscountedProductModel>()
        var oldTotalPrice = 0.0
        // Only ids the coupon applies to are walked. An id with no matching product, or a null
        // product list, is skipped, which can give an empty list and 0.0. An id listed twice is
        // counted twice.
        productIds.forEach { id ->
            productModels
                ?.firstOrNull { id == it.id }
                ?.let { productModel ->
                    val discountedProductModel = getDiscountedProduct(productModel, couponModel)
                    discountedProducts.add(discountedProductModel)
                    // This adds the savings (old minus new) per product, not the old prices.
                    oldTotalPrice += discountedProductModel.oldPrice - discountedProductModel.newPrice
                }
        }

        view.onGetDiscountedProductsSuccess(discountedProducts, oldTotalPrice)
    }

    private fun getDiscountedProduct(productModel: ProductModel, couponModel: CouponModel): DiscountedProductModel {
        val oldPrice = productModel.totalPrice(currencyId)
        // A percentage takes priority over fixed discounts. For example, 20 percent of 50.0 gives
        // 50.0 - 10.0 = 40.0.
        val newPrice = couponModel
            .percentDiscountAmount
            ?.let { oldPrice - oldPrice * it / 100 }
            ?: getDiscountedPrice(couponModel.discounts, oldPrice, currencyId)

        return DiscountedProductModel(productModel.name, newPrice, oldPrice)
    }

    private fun getDiscountedPrice(discounts: List<Discount>, oldPrice: Double, currencyId: Int): Double {
        // Only the first discount in the menu's currency is used. If there is none, the price
        // stays unchanged.
        val discount = discounts.firstOrNull { currencyId == it.currencyId }
        return discount?.let {
            val newPrice = oldPrice - discount.value
            // The price is clamped at zero. For example, 30.0 minus 40.0 gives 0.0 rather than
            // -10.0.
            return@let if (newPrice > 0) {
                newPrice
            } else {
                0.0
            }
        } ?: oldPrice
    }

    override fun requestFeedbackQuestions(feedbackType: FeedbackTarget) {
        feedbackRepository.getQuestions(feedbackType, coroutineContext,
            { view.onRequestFeedbackQuestionsSuccess(it) },
            { code, msg -> view.onRequestFeedbackQuestionsError(code, msg) }
        )
    }

    override fun requestCouponDiscount(couponText: String, products: List<ProductModel>) {
        // The coupon is checked against the ids of every product in the order.
        shopRepository.getCouponDiscount(couponText, getProductIds(products), coroutineContext,
            { view.onRequestCouponDiscountSuccess(it) },
            { code, msg -> view.onRequestCouponDiscountError(code, msg) }
        )
    }

    private fun getProductIds(productModels: List<ProductModel>): List<Int> {
        return productModels.map { it.id }
    }

    override fun requestMakePurchase(requestModel: PurchaseRequestModel) {
        Timber.d("requestMakePurchase")
        shopRepository.makePurchase(requestModel, coroutineContext,
            { view.onRequestMakePurchaseSuccess(it) },
            { code, msg -> view.onRequestMakePurchaseError(code, msg) }
        )
    }
}

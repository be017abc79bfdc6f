/*
 * Declares the view-presenter contract for the finalize-purchase screen: the presenter takes
 * requests and reports results back through the view's callbacks. Purchase, feedback-question and
 * coupon requests each have a success and an error callback. Discounted products have only a
 * success callback, and runPayment has none. Error callbacks receive a string resource id or a raw
 * message, and either may be null.
 */
package com.ralvevex.app7004.fragment.shop.finalize

import android.app.Activity

import androidx.annotation.StringRes

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app7004.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app7004.model.shop.coupon.CouponModel
import com.ralvevex.app7004.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.model.shop.purchase.PurchaseResponse
import com.ralvevex.app7004.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app7004.view.coupon.BaseCouponView

interface FinalizePurchaseContract {

    /**
     * Besides the result callbacks, the view also implements the drawer-option and coupon-button
     * click listeners.
     */
    interface View : OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener {
        fun onRequestMakePurchaseSuccess(response: PurchaseResponse)
        fun onRequestMakePurchaseError(@StringRes errorId: Int?, errorMsg: String?)

        fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>)
        fun onRequestFeedbackQuestionsError(@StringRes errorId: Int?, errorMsg: String?)

        fun onRequestCouponDiscountSuccess(couponModel: CouponModel)
        fun onRequestCouponDiscountError(@StringRes errorId: Int?, errorMsg: String?)

        /**
         * This is the only result without an error counterpart; it carries the total discount
         * alongside the per-product list.
         */
        fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double)
    }

    abstract class Presenter: BasePresenter() {
        internal abstract fun requestMakePurchase(requestModel: PurchaseRequestModel)
        internal abstract fun requestFeedbackQuestions(feedbackType: FeedbackTarget)

        internal abstract fun requestCouponDiscount(couponText: String,
                                                    products: List<ProductModel>)
        internal abstract fun getDiscountedProducts(productModels: List<ProductModel>?,
                                                    couponModel: CouponModel)
        /**
         * Takes the same PurchaseResponse type that onRequestMakePurchaseSuccess delivers, plus an
         * Activity and the menu controller.
         */
        internal abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)
    }
}

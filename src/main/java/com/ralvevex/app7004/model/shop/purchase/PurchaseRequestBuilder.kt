/*
 * Fills one PurchaseRequestModel through chained setters, each of which returns the builder; build
 * hands out a copy of that model.
 */
package com.ralvevex.app7004.model.shop.purchase

import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app7004.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

/**
 * Collects an order step by step; an empty coupon code is sent as none.
 */
class PurchaseRequestBuilder {

    private val model = PurchaseRequestModel()

    /**
     * Products become PurchaseProducts when this is called, so later changes to the ProductModels
     * don't reach the request.
     */
    fun setProducts(products: List<ProductModel>) = apply {
        model.products = ArrayList(products.map { PurchaseProduct.from(it) })
    }

    fun setDelivery(delivery: PurchaseDelivery) = apply { model.delivery = delivery }

    fun setComment(comment: String?) = apply { model.comment = comment }

    /**
     * An empty code becomes null, but a blank one such as a single space is kept.
     */
    fun setCouponCode(couponCode: String?) = apply { model.couponCode = couponCode?.takeIf { it.isNotEmpty() } }

    fun setCreateAsNewClient(createAsNewClient: Boolean) = apply { model.createAsNewClient = createAsNewClient }

    fun setPaymentType(paymentType: Int) = apply { model.paymentType = paymentType }

    fun setPaymentProvider(paymentProvider: Int) = apply { model.paymentProvider = paymentProvider }

    /**
     * The built model gets its own products list, but it shares the PurchaseProduct items and the
     * delivery object with the builder's model.
     */
    fun build(): PurchaseRequestModel = model.copy(products = ArrayList(model.products))
}

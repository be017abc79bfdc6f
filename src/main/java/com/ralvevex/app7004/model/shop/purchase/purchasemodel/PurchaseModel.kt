package com.ralvevex.app7004.model.shop.purchase.purchasemodel

import com.ralvevex.app7004.model.history.PurchaseAppProduct
import com.ralvevex.app7004.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * A past order. status: 0 new, 1 in progress, 2 delivered, 3 returned. price is the total before
 * the coupon discount, priceWithDiscount after it.
 */
data class PurchaseModel(
    var id: Int = 0,
    var orderedDate: LocalDateTime = LocalDateTime(0),
    var status: Int = 0,
    var currency: Currency = Currency(),
    var products: List<PurchaseAppProduct> = emptyList(),
    var price: Double = 0.0,
    var priceWithDiscount: Double = 0.0,
    var shipmentPrice: Double = 0.0,
    var discount: Double = 0.0
)

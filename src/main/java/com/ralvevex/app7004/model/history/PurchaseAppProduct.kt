package com.ralvevex.app7004.model.history

import com.ralvevex.app7004.model.settings.Currency

/**
 * A product (or one of its components) of a past order, as bought.
 */
data class PurchaseAppProduct(
    val name: String? = null,
    val imageName: String? = null,
    val price: Double = 0.0,
    val priceWithDiscount: Double? = null,
    val currency: Currency = Currency(),
    val amount: Int = 0,
    val productComponents: List<PurchaseAppProduct>? = null
)

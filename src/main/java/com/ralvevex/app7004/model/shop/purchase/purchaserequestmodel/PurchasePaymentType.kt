/*
 * Maps each payment choice to an integer code, with -1 meaning none chosen.
 */
package com.ralvevex.app7004.model.shop.purchase.purchaserequestmodel

enum class PurchasePaymentType(val type: Int) {
    NOT_SELECTED(-1),
    CREDIT_CARD(0),
    CASH(1)
}

/*
 * Wraps one PurchaseModel in a data class, so equality and hashing follow the wrapped purchase.
 */
package com.ralvevex.app7004.model.eventbus.shop

import com.ralvevex.app7004.model.shop.purchase.purchasemodel.PurchaseModel

data class PurchaseDeleteEvent(val purchase: PurchaseModel)

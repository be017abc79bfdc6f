/*
 * Wraps one non-null ProductModel in a data class, so equality follows that product.
 */
package com.ralvevex.app7004.model.eventbus.shop

import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel

data class WishButtonClickedEvent(val product: ProductModel)

package com.ralvevex.app7004.model.shop

/**
 * Request body naming one product, e.g. for the wish list.
 */
data class ProductIdModel(val productId: Int = 0)

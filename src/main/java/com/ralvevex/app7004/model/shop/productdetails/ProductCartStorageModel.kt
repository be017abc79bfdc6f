package com.ralvevex.app7004.model.shop.productdetails

import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel

/**
 * The cart as it is kept on the device between runs.
 */
data class ProductCartStorageModel(
    var productModels: ArrayList<ProductModel> = ArrayList()
)

package com.ralvevex.app7004.model.history

import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.model.shop.productdetails.price.Price

/**
 * A product on the user's wish list; wishId is the wish's own id, which the list pages by.
 */
data class WishModel(
    var wishId: Int = 0,
    var productId: Int = 0,
    var name: String? = null,
    var prices: List<Price> = emptyList(),
    var files: List<GeekFile> = emptyList()
)

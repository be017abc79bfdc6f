package com.ralvevex.app7004.model.shop

import com.ralvevex.app7004.model.shop.productdetails.option.Option

/**
 * One option name of a product's dimensions (e.g. "Size") with the options it takes.
 */
data class DimensionsModel(
    var title: String = "",
    var options: List<Option> = emptyList()
)

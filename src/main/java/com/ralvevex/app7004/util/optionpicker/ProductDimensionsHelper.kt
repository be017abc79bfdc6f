package com.ralvevex.app7004.util.optionpicker

import com.ralvevex.app7004.model.shop.DimensionsModel
import com.ralvevex.app7004.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app7004.model.shop.productdetails.option.Option
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel

/**
 * The product's option names (e.g. "Size", "Color"), in order of first appearance, each with the
 * distinct options its dimensions offer. With availableOptions given, only dimensions holding all
 * of them count, so the models show what can still be combined with that choice.
 */
fun getDimensionsModels(productModel: ProductModel, availableOptions: List<Option>): List<DimensionsModel> {
    val dimensions = productModel.dimensions.orEmpty()
            .filter { dimension -> availableOptions.all { it in dimension.options } }
    return dimensions.flatMap { it.options }
            .groupBy { it.name }
            .map { (name, options) -> DimensionsModel(name, options.distinct()) }
}

/**
 * The dimension whose options are all among the selected ones, or null when none matches yet.
 */
fun getDimensionByOption(productModel: ProductModel, selectedOptions: List<Option>): Dimension? =
        productModel.dimensions.orEmpty().firstOrNull { dimension ->
            dimension.options.isNotEmpty() && selectedOptions.containsAll(dimension.options)
        }

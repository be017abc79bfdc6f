/*
 * Shows a product's price in a price TextView and, when it is discounted, the undiscounted price
 * struck through in an optional old-price view. Each entry point picks the thing to price (a
 * picked or first dimension, or the model itself) and hands it to updatePrice or
 * updateDiscountPrice. Those two helpers make every change to the text and the old-price
 * visibility. A hidden price only hides priceView and leaves the other views as they were. The
 * details variant first resolves a currency through getValidCurrency, while the list variant takes
 * the currency it is given.
 */
package com.ralvevex.app7004.recycler.util

import android.graphics.Paint
import android.widget.TextView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.Priceable
import com.ralvevex.app7004.model.settings.Currency
import com.ralvevex.app7004.model.shop.Discountable
import com.ralvevex.app7004.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app7004.model.shop.productdetails.baseproductmodel.isDimensionPriceSame
import com.ralvevex.app7004.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app7004.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.util.formatPrice
import com.ralvevex.app7004.util.extension.android.setVisible

fun showListProductPrices(isPriceHidden: Boolean, model: BaseProductModel,
                                  currency: Currency, startFromLabel: TextView?, priceView: TextView, oldPriceView: TextView?) {
    // Computed once before branching, because both the dimension branch and the discount branch
    // read it to decide on the start-from label.
    val isDimensionPriceSame = isDimensionPriceSame(model, currency.id)
    if (isPriceHidden) {
        priceView.setVisible(false)

    } else if (model.hasAnyDimension) {
        if(startFromLabel != null) {
            // The label is only ever shown here, when dimension prices differ; when they match,
            // this branch leaves its visibility as it was.
            if (!isDimensionPriceSame) {
                startFromLabel.setVisible(true)
            }
        }

        // The user's picked dimension wins; otherwise the first listed dimension stands in for the
        // row.
        var dimension = model.pickedDimension
        if (dimension == null) {
            dimension = model.dimensions?.first()
        }

        if (dimension != null) {
            if (dimension.isDiscount()) {
                // The same dimension is passed twice: its price() becomes the struck-through old
                // price and its discountedPrice() becomes the main price.
                updateDiscountPrice(oldPriceView, priceView, currency, dimension, dimension)

            } else {
                updatePrice(oldPriceView, priceView, currency, dimension)
            }

        } else {
            // Reached only when no dimension could be picked; it shows the lowest-priced dimension
            // for this currency and does not touch oldPriceView.
            val lowestDimension = lowestPriceDimension(model, currency.id)
            priceView.text = formatPrice(currency, lowestDimension!!.price(currency.id))
        }

    } else if (model.isDiscount()) {
        // For a discounted model without dimensions, the label is hidden only when dimension
        // prices are the same.
        if (isDimensionPriceSame) {
            startFromLabel?.setVisible(false)
        }

        updateDiscountPrice(oldPriceView, priceView, currency, model, model)

    } else {
        updatePrice(oldPriceView, priceView, currency, model)
    }
}

/**
 * The caller chooses the dimension; if it is null or the model has no dimensions, the model's own
 * price and discount are shown instead.
 */
fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController,
                            dimension: Dimension?, priceView: TextView, oldPriceView: TextView?) {
    val currency = getValidCurrency(menuController)
    if (isPriceHidden) {
        priceView.setVisible(false)

    } else if (model.hasAnyDimension && dimension != null) {
        if (dimension.isDiscount()) {
            updateDiscountPrice(oldPriceView, priceView, currency, dimension, dimension)

        } else {
            updatePrice(oldPriceView, priceView, currency, dimension)
        }

    } else if (model.isDiscount()) {
        updateDiscountPrice(oldPriceView, priceView, currency, model, model)

    } else {
        updatePrice(oldPriceView, priceView, currency, model)
    }
}

/**
 * Overload for screens without a selected dimension, which always falls through to the model's own
 * price.
 */
fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController,
                            priceView: TextView, oldPriceView: TextView) {
    initPriceProductDetails(isPriceHidden, model, menuController, null, priceView, oldPriceView)
}

// Selected currency if the app offers it, otherwise the first available one
fun getValidCurrency(menuController: MenuController): Currency {
    val currency = menuController.currency
    val availableCurrencies = menuController.appConfigStorage.availableCurrencies
    val isCurrencyAvailable = availableCurrencies != null && availableCurrencies.isNotEmpty() &&
            availableCurrencies.any { it.id == currency.id }
    // For example, if the selected currency has id 2 and the available ids are 1 and 3, the
    // currency with id 1 is returned.
    return if (isCurrencyAvailable) currency else availableCurrencies!!.first()
}

private fun updatePrice(oldPriceView: TextView?, priceView: TextView, currency: Currency, priceable: Priceable) {
    // Hides any old price left on this view by an earlier discount call.
    oldPriceView?.setVisible(false)
    priceView.text = formatPrice(currency, priceable.price(currency.id))
}

private fun updateDiscountPrice(oldPriceView: TextView?, priceView: TextView, currency: Currency,
                                priceable: Priceable, discountable: Discountable) {
    oldPriceView?.let {
        it.setVisible(true)
        // OR adds strike-through while keeping any other paint flags already set on the view.
        it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        it.text = formatPrice(currency, priceable.price(currency.id))
    }
    priceView.text = formatPrice(currency, discountable.discountedPrice(currency.id))
}

package com.ralvevex.app7004.model.shop.productdetails.product

import android.os.Parcelable
import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.model.history.WishModel
import com.ralvevex.app7004.model.shop.productdetails.Description
import com.ralvevex.app7004.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app7004.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app7004.model.shop.productdetails.component.Component
import com.ralvevex.app7004.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app7004.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app7004.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app7004.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A shop product. quantity is the stock (null: not counted) and quantityInCart how many the cart
 * holds of it. Products with components let the user pick them, the first numberOfFreeComponents
 * picks for free; the picks travel to the cart in pickedComponents.
 */
@Parcelize
data class ProductModel(
    var id: Int = 0,
    var name: String = "",
    var categoryName: String? = null,
    override var prices: List<Price> = emptyList(),
    override var discount: Double = 0.0,
    override var isDiscounted: Boolean = false,
    override var dimensions: List<Dimension>? = null,
    override var pickedDimension: Dimension? = null,
    var quantity: Int? = null,
    var quantityInCart: Int = 0,
    var isWished: Boolean = false,
    var isDeleted: Boolean = false,
    var files: List<GeekFile> = emptyList(),
    var descriptions: List<Description>? = null,
    var components: List<Component> = emptyList(),
    var pickedComponents: List<Component> = emptyList(),
    var numberOfFreeComponents: Int = 0,
    var additionalProducts: List<AdditionalProduct> = emptyList(),
    var productsForSet: List<AdditionalProduct> = emptyList()
) : BaseProductModel(), Parcelable {

    val hasComponents: Boolean
        get() = components.isNotEmpty()

    /**
     * What this cart line costs: the (discounted) price of the product or of its picked dimension
     * plus the paid component picks, times quantityInCart.
     */
    fun totalPrice(currencyId: Int): Double {
        val unitPrice = (pickedDimension ?: this).discountedPrice(currencyId)
        val componentsPrice = pickedComponents.sumOf { it.price(currencyId) * it.selectedNotFreeCount }
        return (unitPrice + componentsPrice) * quantityInCart
    }
}

/**
 * A product with dimensions is out of stock when every dimension is; one without when its counted
 * stock is used up by what the cart holds.
 */
fun ProductModel.isOutOfStock(): Boolean =
    if (hasAnyDimension) dimensions!!.all { it.isOutOfStock() } else quantity?.let { it <= quantityInCart } ?: false

/**
 * The most of this line the cart may hold: the stock of the picked dimension, else of the
 * product; no limit when the stock is not counted.
 */
fun availableQuantity(product: ProductModel): Int =
    (product.pickedDimension?.quantity ?: product.quantity) ?: Int.MAX_VALUE

fun ProductModel.firstAvailableDimension(): Dimension? = dimensions?.firstOrNull { !it.isOutOfStock() }

/**
 * Free picks still left.
 */
fun ProductModel.availableFreeComponents(): Int =
    (numberOfFreeComponents - components.sumOf { it.selectedFreeCount }).coerceAtLeast(0)

/**
 * Marks every component's prices free while free picks are left, paid otherwise.
 */
fun ProductModel.setupComponentFreeStatus() {
    val isFree = availableFreeComponents() > 0
    components.forEach { component -> component.prices.forEach { it.isFree = isFree } }
}

/**
 * Takes the components the user picked (at least once) into pickedComponents.
 */
fun ProductModel.fillPickedSubProducts() {
    pickedComponents = components.filter { it.totalQuantity() > 0 }.map { it.copy(prices = it.prices.map(Price::copy)) }
}

fun ProductModel.simpleDescription(): String? =
    descriptions?.mapNotNull { it.text?.takeIf(String::isNotBlank) }?.takeIf { it.isNotEmpty() }?.joinToString("\n")

/**
 * Each description as its title on one line and its text below, separated by blank lines.
 */
fun ProductModel.listFormattedDescription(): String =
    descriptions.orEmpty().joinToString("\n\n") { listOfNotNull(it.title, it.text).joinToString("\n") }

fun ProductModel.firstFile(): GeekFile? = files.firstOrNull()

fun ProductModel.productPicture(): String? = firstFile()?.imageName

fun WishModel.productPicture(): String? = files.firstOrNull()?.imageName

/*
 * Turns a cart line's ProductModel into the ids and counts an order sends. The public from takes
 * the product's id, its picked dimension's id (null when none picked) and quantityInCart, and
 * hands each picked component to the private from.
 */
package com.ralvevex.app7004.model.shop.purchase

import android.os.Parcelable
import com.ralvevex.app7004.model.shop.productdetails.component.Component
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import kotlinx.android.parcel.Parcelize

/**
 * One ordered cart line: the product, its dimension, how many, and the picked components.
 */
@Parcelize
data class PurchaseProduct(
    var productId: Int = 0,
    var dimensionId: Int? = null,
    var quantity: Int = 0,
    var components: List<PurchaseComponent> = emptyList()
) : Parcelable {

    @Parcelize
    data class PurchaseComponent(
        var componentId: Int = 0,
        var freeQuantity: Int = 0,
        var quantity: Int = 0
    ) : Parcelable

    companion object {
        fun from(product: ProductModel) = PurchaseProduct(
            productId = product.id,
            dimensionId = product.pickedDimension?.id,
            quantity = product.quantityInCart,
            components = product.pickedComponents.map { from(it) }
        )

        /**
         * freeQuantity gets selectedFreeCount and quantity gets selectedNotFreeCount, so quantity
         * counts paid picks only, not both kinds together.
         */
        private fun from(component: Component) =
            PurchaseComponent(component.id, component.selectedFreeCount, component.selectedNotFreeCount)
    }
}

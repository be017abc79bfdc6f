/*
 * Holds an optional product and an optional component, and either or both may be null. The nested
 * Builder lets callers set them in any order, and build copies whatever is set at that moment into
 * a new instance.
 */
package com.ralvevex.app7004.model.eventbus.shop

import com.ralvevex.app7004.model.shop.productdetails.component.Component
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel

data class CartComponentRemovedEvent(val product: ProductModel?, val component: Component?) {
    class Builder {

        private var product: ProductModel? = null
        private var component: Component? = null

        fun setProduct(product: ProductModel): Builder {
            this.product = product
            return this
        }

        fun setSubProduct(component: Component): Builder {
            this.component = component
            return this
        }

        /**
         * Fields that were never set stay null, and the builder keeps its values after build, so
         * later builds repeat earlier settings.
         */
        fun build(): CartComponentRemovedEvent {
            return CartComponentRemovedEvent(product, component)
        }
    }
}

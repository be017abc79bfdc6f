package com.ralvevex.app7004.model.tool

import android.view.Menu
import android.view.View
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.shop.productdetails.component.Component
import com.ralvevex.app7004.model.shop.productdetails.price.Price
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.model.shop.productdetails.product.availableQuantity

/**
 * The shopping cart. Each line is a product with its picked dimension and components and how many
 * of it (quantityInCart); adding the same choice again counts it up, another choice of the same
 * product makes a new line. Lines are copies, so later changes to the product on screen don't
 * reach the cart.
 */
class ProductCartManager {

    private val cart = ArrayList<ProductModel>()

    /**
     * The live list: changes through this manager show in it.
     */
    fun cart(): ArrayList<ProductModel> = cart

    fun setCart(products: List<ProductModel>) {
        cart.clear()
        cart.addAll(products)
    }

    fun addProduct(product: ProductModel) {
        val line = cart.firstOrNull { isSameChoice(it, product) }
        if (line != null) {
            if (otherLinesQuantity(line) + line.quantityInCart < availableQuantity(line)) line.quantityInCart++
        } else {
            val inCart = otherLinesQuantity(product)
            if (inCart == 0 || inCart < availableQuantity(product)) cart.add(copyOf(product).apply { quantityInCart = 1 })
        }
    }

    fun removeProduct(product: ProductModel) {
        cart.removeAll { it === product }
    }

    fun incrementProductQuantity(product: ProductModel) {
        if (otherLinesQuantity(product) + product.quantityInCart < availableQuantity(product)) product.quantityInCart++
    }

    /**
     * Never below one; a line leaves the cart through removeProduct.
     */
    fun decrementProductQuantity(product: ProductModel) {
        if (product.quantityInCart > 1) product.quantityInCart--
    }

    /**
     * Gives a product loaded from the server what the cart holds of it: its quantityInCart and
     * each dimension's, summed over the cart's lines of that product.
     */
    fun synchronizeProductWithCart(product: ProductModel) {
        val lines = cart.filter { it.id == product.id }
        product.quantityInCart = lines.sumOf { it.quantityInCart }
        product.dimensions?.forEach { dimension ->
            dimension.quantityInCart = lines.filter { it.pickedDimension?.id == dimension.id }.sumOf { it.quantityInCart }
        }
    }

    fun removeComponent(product: ProductModel, component: Component) {
        product.pickedComponents = product.pickedComponents.filterNot { it.id == component.id }
    }

    fun clear() {
        cart.clear()
    }

    /**
     * Shows the number of cart lines on the menu's cart item (its action view, else its title);
     * tapping it runs onClickListener, then opens the cart.
     */
    fun updateCounter(menu: Menu, menuController: MenuController, onClickListener: View.OnClickListener? = null) {
        val item = menu.findItem(R.id.menu_item_cart) ?: return
        val count = cart.size.toString()
        val openCart = { view: View? ->
            onClickListener?.onClick(view)
            menuController.navigationController.goMyCart()
        }
        val counterView = item.actionView as? TextView
        if (counterView != null) {
            counterView.text = count
            counterView.setOnClickListener { openCart(it) }
        } else {
            item.title = count
            item.setOnMenuItemClickListener { openCart(null); true }
        }
    }

    private fun otherLinesQuantity(product: ProductModel) =
        cart.filter { it !== product && it.id == product.id && it.pickedDimension?.id == product.pickedDimension?.id }
            .sumOf { it.quantityInCart }

    private fun isSameChoice(line: ProductModel, product: ProductModel) =
        line.id == product.id &&
            line.pickedDimension?.id == product.pickedDimension?.id &&
            line.pickedComponents.map { Triple(it.id, it.selectedFreeCount, it.selectedNotFreeCount) } ==
            product.pickedComponents.map { Triple(it.id, it.selectedFreeCount, it.selectedNotFreeCount) }

    private fun copyOf(product: ProductModel) = product.copy(
        prices = product.prices.map(Price::copy),
        dimensions = product.dimensions?.map { it.copy() },
        pickedDimension = product.pickedDimension?.copy(),
        components = product.components.map { copyOf(it) },
        pickedComponents = product.pickedComponents.map { copyOf(it) }
    )

    private fun copyOf(component: Component) = component.copy(prices = component.prices.map(Price::copy))
}

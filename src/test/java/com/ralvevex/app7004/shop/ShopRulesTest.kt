/*
 * Checks FilterableProductsListAdapter on its own, without views: a bare subclass receives data,
 * queries, an appended page and an update, and the test reads back the exposed names, counts and
 * last id.
 */
package com.ralvevex.app7004.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.recycler.adapter.shop.FilterableProductsListAdapter
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules the shop's screens rest on. */
class ShopRulesTest {

    private fun products() = listOf(ProductModel(id = 1, name = "Basic T-shirt"), ProductModel(id = 2, name = "Sun Hat "))

    private fun adapter() = object : FilterableProductsListAdapter<RecyclerView.ViewHolder>() {
        // Never called, because the adapter is never attached to a list and items are read through
        // getItem.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = throw UnsupportedOperationException()
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
    }

    /**
     * Returns the names the adapter currently exposes, in order, read through itemCount and
     * getItem.
     */
    private fun FilterableProductsListAdapter<*>.names() = (0 until itemCount).map { getItem(it).name }

    @Test
    fun productListFilterIgnoresCaseKeepsTheQueryAcrossPagesAndPagesByTheLastLoaded() {
        val list = adapter()
        list.setData(products())
        list.filterList("HAT")
        assertEquals(listOf("Sun Hat "), list.names())
        list.filterList("t-SHIRT")
        assertEquals(listOf("Basic T-shirt"), list.names())
        // the next page is filtered by the same query, while paging goes on from the last product loaded
        list.appendData(listOf(ProductModel(id = 3, name = "Striped T-shirt")))
        assertEquals(listOf("Basic T-shirt", "Striped T-shirt"), list.names())
        list.filterList("cap")
        assertEquals(true, list.isEmpty)
        assertEquals(3, list.lastItemId)
        list.filterList("")
        // An empty query shows all three products again, the appended one included.
        assertEquals(3, list.itemCount)
        // a product changed later shows changed in the filtered list
        list.filterList("hat")
        // Product 2 is updated while the filter "hat" shows it alone, and the filtered row must
        // carry the new cart quantity.
        list.updateProduct(ProductModel(id = 2, name = "Sun Hat ", quantityInCart = 1))
        assertEquals(1, list.getItem(0).quantityInCart)
    }
}

/*
 * Holds a full product list and a filtered view of it, and counts and serves rows only from the
 * filtered view. setData and appendData change the full list, then re-run the last query through
 * filterList, which rebuilds the view. updateProduct swaps one product in by id. Subclasses only
 * create and bind holders, reading rows through getItem.
 */
package com.ralvevex.app7004.recycler.adapter.shop

import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel

abstract class FilterableProductsListAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {

    private val productsList: MutableList<ProductModel> = ArrayList()
    /**
     * Starts as the very same list object as productsList, so before any filter runs, the row
     * count follows the full list.
     */
    private var filteredProducts: List<ProductModel> = productsList
    var filterQueue: String = ""
        private set

    val isEmpty: Boolean
        get() = filteredProducts.isEmpty()

    val lastItemId: Int
        get() = productsList[productsList.lastIndex].id

    override fun getItemCount()
            = filteredProducts.size

    fun setData(productModels: List<ProductModel>) {
        productsList.clear()
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    fun updateProduct(productModel: ProductModel) {
        val index = productsList.indexOfFirst { it.id == productModel.id }
        if (index != -1) {
            productsList[index] = productModel
            val filteredIndex = filteredProducts.indexOfFirst { it.id == productModel.id }
            // Only a visible row is redrawn. A product hidden by the filter is replaced silently
            // and shows up once a query matches it.
            if (filteredIndex != -1) {
                filteredProducts = filteredProducts.toMutableList().also { it[filteredIndex] = productModel }
                notifyItemChanged(filteredIndex)
            }
        }
    }

    fun appendData(productModels: List<ProductModel>) {
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    fun filterList(queue: String) {
        filterQueue = queue
        // Names and query are compared lowercased. An empty query matches every product.
        filteredProducts = productsList.filter { it.name.toLowerCase().trim().contains(queue.toLowerCase()) }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): ProductModel {
        return filteredProducts[position]
    }
}

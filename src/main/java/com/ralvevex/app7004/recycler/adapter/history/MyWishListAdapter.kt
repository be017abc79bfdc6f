/*
 * Backs a wish list RecyclerView, binding each WishModel to a holder built by the menu's main
 * template. updateWishList either replaces the list or appends one page. deleteProductFromWishList
 * removes a given model and notifies only its row.
 */
package com.ralvevex.app7004.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.history.WishModel
import com.ralvevex.app7004.recycler.holder.history.wish.BaseMyWishListViewHolder

class MyWishListAdapter(private val menuController: MenuController) :
    RecyclerView.Adapter<BaseMyWishListViewHolder>() {

    private val wishes = mutableListOf<WishModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyWishListViewHolder =
        menuController.mainTemplate.createMyWishListAdapterViewHolder(parent, menuController)

    override fun onBindViewHolder(holder: BaseMyWishListViewHolder, position: Int) {
        holder.bind(wishes[position])
    }

    override fun getItemCount(): Int = wishes.size

    fun deleteProductFromWishList(wishModel: WishModel) {
        // indexOf matches using WishModel's equals and gives -1 when the model is absent. That
        // becomes null, so nothing is removed. Only the first equal entry is deleted.
        var index: Int? = wishes.indexOf(wishModel)
        if (index == -1) {
            index = null
        }
        index?.let {
            wishes.removeAt(it)
            notifyItemRemoved(it)
        }
    }

    fun updateWishList(modelList: List<WishModel>, isPagination: Boolean) {
        with(wishes) {
            if (!isPagination) {
                clear()
                addAll(modelList)
                notifyDataSetChanged()
            } else {
                addAll(modelList)
                // The old size marks the start of the inserted range, so earlier rows keep their
                // positions.
                notifyItemRangeInserted(size - modelList.size, modelList.size)
            }
        }
    }
}

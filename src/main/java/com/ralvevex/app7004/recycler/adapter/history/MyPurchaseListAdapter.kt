/*
 * Holds the purchases listed in a RecyclerView, with row holders built by the menu's main
 * template. Tapping a row opens that purchase's details by its id. updatePurchases either replaces
 * the list or appends one page. deletePurchase removes a single row by id and notifies only that
 * position.
 */
package com.ralvevex.app7004.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app7004.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder

class MyPurchaseListAdapter(private val menuController: MenuController) :
    RecyclerView.Adapter<BaseMyPurchaseListViewHolder>() {

    private val purchases = mutableListOf<PurchaseModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyPurchaseListViewHolder =
        menuController.mainTemplate.createPurchaseListAdapterViewHolder(parent)

    override fun onBindViewHolder(holder: BaseMyPurchaseListViewHolder, position: Int) {
        val purchaseModel = purchases[position]
        holder.bind(purchaseModel)
        // The listener is set again on every bind, so a recycled row opens the purchase it
        // currently shows rather than the one it showed before.
        holder.itemView.setOnClickListener {
            menuController.navigationController.goPurchaseInfo(purchaseModel.id)
        }
    }

    override fun getItemCount(): Int = purchases.size

    fun updatePurchases(modelList: List<PurchaseModel>, isPagination: Boolean) {
        with(purchases) {
            if (!isPagination) {
                clear()
                addAll(modelList)
                notifyDataSetChanged()
            } else {
                addAll(modelList)
                // The start index is the old size. For example, 15 existing rows plus 5 new ones
                // gives start 15 and count 5, so existing rows keep their positions.
                notifyItemRangeInserted(size - modelList.size, modelList.size)
            }
        }
    }

    fun deletePurchase(purchaseId: Int) {
        // indexOfFirst yields -1 when no purchase has this id. That becomes null so the let block
        // is skipped and an unknown id changes nothing. If several entries share the id, only the
        // first is removed.
        var index: Int? = purchases.indexOfFirst { it.id == purchaseId }
        if (index == -1) {
            index = null
        }
        index?.let {
            purchases.removeAt(it)
            notifyItemRemoved(it)
        }
    }
}

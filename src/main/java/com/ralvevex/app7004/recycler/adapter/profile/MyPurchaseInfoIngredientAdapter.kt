/*
 * Lists purchased app products in rows built from the template's product-ingredient layout, one
 * row per product. Holders get the menu controller along with the inflated view. Content arrives
 * only through setModelList, which replaces the list and redraws it.
 */
package com.ralvevex.app7004.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.history.PurchaseAppProduct
import com.ralvevex.app7004.recycler.holder.profile.MyPurchaseInfoIngredientViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class MyPurchaseInfoIngredientAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<MyPurchaseInfoIngredientViewHolder>() {

    /**
     * RecyclerView positions index straight into this list, so it is changed only together with a
     * notify call.
     */
    private val modelList = mutableListOf<PurchaseAppProduct>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPurchaseInfoIngredientViewHolder =
            MyPurchaseInfoIngredientViewHolder(
                    parent.inflate(menuController.mainTemplate.getPurchaseInfoProductIngredientLayoutId()),
                    menuController)

    override fun onBindViewHolder(holder: MyPurchaseInfoIngredientViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int = modelList.size

    /**
     * Clears and refills rather than keeping the caller's list, so the adapter owns what it shows;
     * every row is then rebound.
     */
    fun setModelList(modelList: List<PurchaseAppProduct>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}

/*
 * Shows MyLoyaltyModel rows in a RecyclerView, inflating item_my_loyalty for each holder and
 * handing it the shared MenuController; setLoyalties is the only way data enters.
 */
package com.ralvevex.app7004.recycler.adapter.loyalty

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.account.MyLoyaltyModel
import com.ralvevex.app7004.recycler.holder.loyalty.ProfileLoyaltyViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class ProfileLoyaltyAdapter(private val menuController: MenuController) :
    RecyclerView.Adapter<ProfileLoyaltyViewHolder>() {
    private val loyalties = mutableListOf<MyLoyaltyModel>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProfileLoyaltyViewHolder(parent.inflate(R.layout.item_my_loyalty), menuController)
    override fun onBindViewHolder(holder: ProfileLoyaltyViewHolder, position: Int) = holder.bind(loyalties[position])
    override fun getItemCount() = loyalties.size

    /**
     * Replaces the whole list and redraws every row; the items are copied in, so later edits to
     * modelList show only after another call.
     */
    fun setLoyalties(modelList: List<MyLoyaltyModel>) {
        loyalties.clear()
        loyalties.addAll(modelList)
        notifyDataSetChanged()
    }

}

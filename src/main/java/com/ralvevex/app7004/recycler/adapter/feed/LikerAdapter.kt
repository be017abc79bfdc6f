/*
 * Shows a list of likes, with one code-built LikerView per row bound to a LikeModel by position.
 */
package com.ralvevex.app7004.recycler.adapter.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.feed.LikeModel
import com.ralvevex.app7004.recycler.holder.feed.LikerViewHolder
import com.ralvevex.app7004.view.LikerView

class LikerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<LikerViewHolder>() {

    private val likes = ArrayList<LikeModel>()

    /**
     * Replaces rather than appends, redraws every row, and returns the adapter's own list, not a
     * copy.
     */
    fun add(likes: List<LikeModel>): ArrayList<LikeModel> = this.likes.run {
        clear()
        addAll(likes)
        notifyDataSetChanged()
        this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikerViewHolder {
        return LikerViewHolder(LikerView(parent.context), menuController)
    }

    override fun onBindViewHolder(holder: LikerViewHolder, position: Int) {
        val like = likes[position]
        holder.bind(like)
    }

    override fun getItemCount() = likes.size

}

/*
 * Shows social links in a fixed item layout. It hands the base contract to each holder, so the
 * holders can reach it when a link is used.
 */
package com.ralvevex.app7004.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.model.about.SocialLink
import com.ralvevex.app7004.recycler.holder.about.ItemSocialLinkViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class SocialLinkRecyclerAdapter(
        private val baseContract: BaseContract
) : RecyclerView.Adapter<ItemSocialLinkViewHolder>() {
    /**
     * Backing list, which only addAll rewrites; getItemCount and binding both read it directly.
     */
    private val socialLinks = mutableListOf<SocialLink>()

    /**
     * Replaces the previous links entirely and triggers a full redraw, so any partial update
     * animation is lost.
     */
    fun addAll(socialLinks: List<SocialLink>) {
        this.socialLinks.clear()
        this.socialLinks.addAll(socialLinks)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemSocialLinkViewHolder {
        // The same layout resource and contract are used for every row, whatever the view type.
        return ItemSocialLinkViewHolder(viewGroup.inflate(R.layout.item_social_link), baseContract)
    }

    override fun onBindViewHolder(itemSocialLinkViewHolder: ItemSocialLinkViewHolder, position: Int) {
        itemSocialLinkViewHolder.bind(socialLinks[position])
    }

    override fun getItemCount() = socialLinks.size
}

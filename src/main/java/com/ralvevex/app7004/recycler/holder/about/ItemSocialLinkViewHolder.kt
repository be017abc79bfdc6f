/*
 * Shows one social link as an icon loaded through the shared image downloader, with a placeholder
 * while it loads, a background tinted in the brand colour, and a tap that opens the link's URL.
 */
package com.ralvevex.app7004.recycler.holder.about

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.model.about.SocialLink
import com.ralvevex.app7004.util.openUrl
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundShape

class ItemSocialLinkViewHolder(itemView: View,
                               private val baseContract: BaseContract) : RecyclerView.ViewHolder(itemView) {

    private val socialLinkIv = itemView.findViewById<ImageView>(R.id.social_link_iv)

    fun bind(socialAccount: SocialLink) {
        baseContract.imageDownloader.downloadSimpleImage(socialAccount.iconPath, R.drawable.ic_social_placeholder, socialLinkIv)
        socialLinkIv.colorizeBackgroundShape(baseContract.brandColor)
        // The listener sits on the icon rather than the whole row and is replaced on each bind, so
        // it opens the current link.
        socialLinkIv.setOnClickListener { socialLinkIv.context.openUrl(socialAccount.url) }
    }
}

/*
 * Location row variant that adds the sender's avatar and a brand-tinted location icon on top of
 * the base binding. It keeps the base listeners unchanged.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7004.util.extension.android.colorizeDrawable

class SubstanceMyLocationMessageViewHolder(root: View, menuController: MenuController,
    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) :
        BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val locationIcon: ImageView = root.findViewById(R.id.location_icon)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // The avatar is looked up by the owner's image name, with a user placeholder shown until
        // it loads.
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName,
                R.drawable.placeholder_user_image)
        // The icon's existing drawable is recolored in place on each bind, so it follows the
        // current brand color.
        locationIcon.drawable.colorizeDrawable(menuController.brandColor)
    }
}

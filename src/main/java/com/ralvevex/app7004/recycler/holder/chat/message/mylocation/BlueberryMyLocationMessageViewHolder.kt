/*
 * Location row variant that tints the container with the brand color and loads a static map
 * picture of the location into its own image view. It also adds a remove button. Both additions
 * run after the base class has done its binding and wiring.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7004.util.getGoogleMapLink
import com.ralvevex.app7004.util.extension.android.colorizeDrawable

class BlueberryMyLocationMessageViewHolder(root: View, menuController: MenuController,
    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) :
        BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val mapIv: ImageView = root.findViewById(R.id.my_location_msg_map)
    private val removeMessageBtn: View = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // This runs after super.bind, so the tint is applied to whatever background the container
        // holds once the message background has been set up.
        messageContainer.background.colorizeDrawable(menuController.brandColor)
        model.location?.let {
            // A map link is built from the location and loaded with a placeholder; messages
            // without a location skip the download.
            val mapLink = getGoogleMapLink(it)
            menuController.imageDownloader.downloadSimpleImage(mapLink, R.drawable.image_placeholder, mapIv)
        }
    }

    override fun setListeners(chatMessage: ChatMessage) {
        super.setListeners(chatMessage)
        removeMessageBtn.setOnClickListener {
            // adapterPosition is read when the click happens, not at bind time, so it reflects the
            // row's current place in the list.
            onMessageItemClicked.removeMessage(chatMessage, adapterPosition)
        }
    }
}

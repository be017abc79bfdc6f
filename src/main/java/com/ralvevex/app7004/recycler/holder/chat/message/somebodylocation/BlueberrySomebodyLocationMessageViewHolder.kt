/*
 * Shows another member's location message in the Blueberry look. After the shared bind, it tints
 * the bubble with the template's color for others' messages and loads a static map image into
 * mapIv.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.getGoogleMapLink

/**
 * Blueberry shows a static map preview of the point above the address.
 */
class BlueberrySomebodyLocationMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodyLocationMessageViewHolder(root, menuController) {

    private val mapIv = root.findViewById<ImageView>(R.id.my_location_msg_map)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        messageContainer.background.colorizeDrawable(menuController.mainTemplate
                .getChatRoomSomebodyMessageBackgroundColor(menuController))
        // No image is requested when the message has no location. Otherwise the URL from
        // getGoogleMapLink centres on the coordinates, with image_placeholder passed as the
        // placeholder.
        model.location?.let {
            menuController.imageDownloader.downloadSimpleImage(getGoogleMapLink(it), R.drawable.image_placeholder, mapIv)
        }
    }
}

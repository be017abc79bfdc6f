/*
 * Blueberry variant of the incoming image row: it styles the image for the given background type,
 * then runs the shared binding.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.somebodysingleimage

import android.view.View
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.util.setupImageMsgBackground

class BlueberrySomebodySingleImageMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleImageMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // This runs before super.bind, so the background styling is in place before the images are
        // requested.
        setupImageMsgBackground(menuController, imageView, messageBackgroundType, false)

        super.bind(model, messageBackgroundType)
    }
}

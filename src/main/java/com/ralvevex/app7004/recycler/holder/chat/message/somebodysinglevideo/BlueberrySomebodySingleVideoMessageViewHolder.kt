/*
 * Blueberry variant that styles the image message's background for the given background type
 * before the shared binding runs.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.somebodysinglevideo

import android.view.View

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.util.setupImageMsgBackground

class BlueberrySomebodySingleVideoMessageViewHolder(
    root : View,
    menuController : MenuController
) : BaseSomebodySingleVideoMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // Runs before super.bind, so the background styling is set before the thumbnail download
        // is started.
        setupImageMsgBackground(menuController, imageMessage, messageBackgroundType, false)
        super.bind(model, messageBackgroundType)
    }
}

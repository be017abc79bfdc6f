/*
 * Variant that binds like the base holder and then tints the video preview container's background
 * with the template's color for other members' messages.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.somebodysinglevideo

import android.view.View

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleVideoMessageViewHolder(
    root : View,
    menuController : MenuController
) : BaseSomebodySingleVideoMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // Tinting runs after super.bind, and its color comes from the main template rather than
        // from messageBackgroundType.
        super.bind(model, messageBackgroundType)
        videoContainer.background.colorizeDrawable(
            menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}

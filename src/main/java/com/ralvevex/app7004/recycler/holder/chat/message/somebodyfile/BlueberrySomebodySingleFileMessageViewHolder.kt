/*
 * Shows another member's single-file message in the Blueberry look. The base holder binds the row,
 * then the bubble is tinted with the template's color for others' messages.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.somebodyfile

import android.view.View
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.util.extension.android.colorizeDrawable

class BlueberrySomebodySingleFileMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleFileMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // Tinting after super.bind keeps the color on top of whatever background the base bind
        // left on messageContainer.
        messageContainer.background.colorizeDrawable(menuController.mainTemplate
                .getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}

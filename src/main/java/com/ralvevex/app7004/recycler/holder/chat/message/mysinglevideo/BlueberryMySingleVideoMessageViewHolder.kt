/*
 * Adds three things to the base video row. Swiping stays off, the image gets a themed background,
 * and a remove button is wired. Base bind calls setListeners before this bind finishes, so the
 * remove listener is set before the swipe and background steps run.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.mysinglevideo

import android.view.View

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7004.util.setupImageMsgBackground

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleVideoMessageViewHolder (
        root: View,
        menuController: MenuController,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleVideoMessageViewHolder(root, menuController, onMessageItemClicked) {
    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipe_layout)
    private val removeBtn = root.findViewById<View>(R.id.remove_message_button)

    /**
     * Swipe is disabled on every bind because a recycled layout could keep the state from an
     * earlier row.
     */
    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        // Swipe
        swipeLayout.isSwipeEnabled = false
        // Background
        setupImageMsgBackground(menuController, messageIv, messageBackgroundType, true)
    }

    /**
     * Called from the base bind, so the remove listener is added after the base image and retry
     * listeners.
     */
    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)
        // Listeners
        removeBtn.setOnClickListener { onMessageItemClicked.removeMessage(model, adapterPosition) }
    }
}

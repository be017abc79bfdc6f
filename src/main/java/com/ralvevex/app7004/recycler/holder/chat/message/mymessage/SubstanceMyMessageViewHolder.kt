/*
 * Text row variant that shows the sender's avatar and uses tap-to-select instead of swiping.
 * Tapping the text or the row sends a selection request to the adapter callback. The adapter then
 * rebinds with isSelected, which decides whether the edit button shows. Tapping edit hides the
 * button and asks the adapter to edit the message at its current position.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7004.util.extension.android.isVisible
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.view.substance.SubstanceMenuView

class SubstanceMyMessageViewHolder(root: View, menuController: MenuController,
    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
        : BaseMyMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogoIv: ImageView = root.findViewById(R.id.user_logo)
    private val editMessageBtn: SubstanceMenuView = root.findViewById(R.id.edit_message_button)

    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)
        menuController.imageDownloader.downloadArtyGeekImage(userLogoIv, model.owner.imageName,
                R.drawable.placeholder_user_image)
        // Only the selected row shows the edit button. Its label and icon are reset on every bind
        // so a recycled view always carries them.
        editMessageBtn.setVisible(isSelected)
        editMessageBtn.setText(R.string.EDIT)
        editMessageBtn.setIcon(R.drawable.ic_edit_substance)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        // The text view gets its own listener as well as the root, so taps on the bubble also
        // toggle selection.
        messageTv.setOnClickListener {
            selectMessage()
        }
        root.setOnClickListener {
            selectMessage()
        }
        editMessageBtn.setOnClickListener {
            // The button is hidden at once, before the edit callback runs, so the row no longer
            // looks selected while editing starts.
            editMessageBtn.setVisible(false)
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }
    }

    // Toggles selection: -1 clears it when the edit button is already shown
    private fun selectMessage() {
        // For example, if the edit button is showing, -1 is sent to clear the selection; if it is
        // hidden and the row is at position 3, then 3 is sent.
        onMessageItemClicked.selectMessage(if (editMessageBtn.isVisible()) -1 else adapterPosition)
    }
}

/*
 * Renders a chat message sent by someone other than the current user. bind styles the bubble
 * through setupMessageBackground with isMineMsg false and tints it with the template's
 * somebody-message color. It then loads the sender's avatar, shows the body only when it has text,
 * prints the creation time and attaches an avatar click handler. The MenuController supplies the
 * colors, the image downloader and navigation.
 */
package com.ralvevex.app7004.recycler.holder.chat.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.MemberType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.util.getDefaultTime
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.isVisible
import com.ralvevex.app7004.util.setupMessageBackground

class SomebodyMessageViewHolder(root: View,
                                private val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)
    private val messageTv = root.findViewById<TextView>(R.id.message)
    private val messageContainer = root.findViewById<View>(R.id.message_container)
    private val userPhotoCardView = root.findViewById<CardView>(R.id.user_photo_card_view)
    private val messageDate = root.findViewById<TextView>(R.id.message_date)

    fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer,
                userPhotoCardView, isMineMsg = false)
        // The tint runs after setupMessageBackground, so it applies to whatever background the
        // container holds at that point.
        messageContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))

        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)

        val messageText = model.body
        // A null or empty body hides the text view, and the text is only assigned while it is
        // visible.
        messageTv.isVisible = !(messageText.isNullOrEmpty())
        if (messageTv.isVisible) {
            messageTv.text = messageText
        }
        messageDate.text = model.createdOn.getDefaultTime()

        setListeners(model)
    }

    /**
     * The listener is set again on every bind, so a tap refers to the message currently bound to
     * this holder.
     */
    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener { _ ->
            val user = model.owner
            // Only CLIENT owners open a profile; a tap on any other member type does nothing.
            if (user.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(user.id)
            }
        }
    }
}

/*
 * Subclasses extend bind and must call this one. It styles the bubble, loads the owner's avatar,
 * and shows the first attachment's name and the time. Last, it sets the tap listeners for that
 * message. Both listeners are replaced on every bind, so they act on the message bound last.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.somebodyfile

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.MemberType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app7004.util.downloadUrl
import com.ralvevex.app7004.util.fileUrl
import com.ralvevex.app7004.util.getDefaultTime
import com.ralvevex.app7004.util.setupMessageBackground

/**
 * Row for a file sent by another member: their avatar, the file name and the time; a tap
 * downloads the first attachment under its display name.
 */
abstract class BaseSomebodySingleFileMessageViewHolder(root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    protected val userLogo = root.findViewById<ImageView>(R.id.user_logo)
    protected val messageContainer = root.findViewById<View>(R.id.message_container)
    protected val fileNameTv = root.findViewById<TextView>(R.id.file_name)
    protected val messageDate = root.findViewById<TextView>(R.id.message_date)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName,
                R.drawable.placeholder_user_image)
        // With no attachment the name is null, and the TextView shows nothing.
        fileNameTv.text = model.getFirstAttachment()?.displayName
        messageDate.text = getDefaultTime(model.createdOn)
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val owner = model.owner
            // Only client owners open a profile; a tap on any other owner's avatar does nothing.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
        messageContainer.setOnClickListener {
            // The attachment is looked up when tapped, so a message without one ignores the tap.
            // The URL comes from its fileName, not from displayName.
            model.getFirstAttachment()?.let { downloadUrl(menuController, it.displayName, fileUrl(it.fileName)) }
        }
    }
}

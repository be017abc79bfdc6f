/*
 * Binds a message from another member with one image attachment to a reused list row: avatar,
 * image, time and tap handling. Each bind loads both pictures through the menu controller's image
 * downloader, each with its own placeholder. It then replaces the click listeners so they capture
 * the current message. The background type is passed in but not used here; subclasses apply it and
 * must call this bind through super.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.somebodysingleimage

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
import com.ralvevex.app7004.util.getDefaultTime
import com.joooonho.SelectableRoundedImageView

abstract class BaseSomebodySingleImageMessageViewHolder(root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    protected val userLogo = root.findViewById<ImageView>(R.id.user_logo)
    protected val imageView = root.findViewById<SelectableRoundedImageView>(R.id.image_message)
    protected val messageDate = root.findViewById<TextView>(R.id.message_date)

    @CallSuper
    open fun bind(model: ChatMessage, @Suppress("UNUSED_PARAMETER") messageBackgroundType: BackgroundType) {
        val imageName = model.owner.imageName
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(userLogo, imageName, R.drawable.placeholder_user_image)
        // The file name is passed as it is, even when null, together with image_placeholder.
        imageDownloader.downloadArtyGeekImage(imageView, model.getFirstAttachment()?.fileName,
                R.drawable.image_placeholder)
        messageDate.text = getDefaultTime(model.createdOn)
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val owner = model.owner
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
        imageView.setOnClickListener {
            menuController.navigationController
                .goImageFullScreen(imageView, model.getFirstAttachment()?.fileName!!)
        }
    }
}

/*
 * Binds a chat message from another member that carries a single video. It loads the owner's
 * avatar and the first attachment's thumbnail through the shared image downloader, shows the
 * creation time, and wires taps to profile and full-screen video navigation. Themed subclasses
 * override bind for extra styling and must still call this version, as CallSuper requires.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.somebodysinglevideo

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.MemberType
import com.ralvevex.app7004.model.chat.chatmember.ChatMember
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app7004.util.getDefaultTime
import com.joooonho.SelectableRoundedImageView

abstract class BaseSomebodySingleVideoMessageViewHolder(
    root : View,
    protected val menuController : MenuController
) : RecyclerView.ViewHolder(root) {

    protected val userLogo : ImageView = root.findViewById(R.id.user_logo)
    /**
     * Exposed for subclasses that restyle the preview's background; the base bind itself does not
     * touch it.
     */
    protected val videoContainer : View = root.findViewById(R.id.preview_placeholder)
    protected val imageMessage : SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDate : TextView = root.findViewById(R.id.message_date)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName,
            R.drawable.placeholder_user_image)
        // Null-safe: with no first attachment, null is passed to the downloader together with the
        // placeholder resource.
        val thumbnailFile = model.getFirstAttachment()?.thumbnail
        menuController.imageDownloader.downloadArtyGeekImage(imageMessage, thumbnailFile,
            R.drawable.image_placeholder)
        messageDate.text = model.createdOn.getDefaultTime()
        // Listeners are reattached on every bind so their closures capture the current model, not
        // one from a previously bound row.
        setListeners(model)
    }

    private fun setListeners(model : ChatMessage) {
        userLogo.setOnClickListener {
            val user : ChatMember = model.owner
            // Only client members open a profile; a tap on any other member type does nothing.
            if (user.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(user.id)
            }
        }
        imageMessage.setOnClickListener {
            val attachedFile = model.getFirstAttachment()
            menuController.navigationController.goVideoFullScreen(imageMessage, attachedFile?.thumbnail, attachedFile?.fileName!!)
        }
    }
}

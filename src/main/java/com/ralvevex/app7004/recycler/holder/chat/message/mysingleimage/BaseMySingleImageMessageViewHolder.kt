/*
 * Binds a chat row that shows one outgoing image, and is the base for the themed variants. bind
 * shows the loader while the image is uploading. It then takes the image from the local
 * attachment's file URI if there is one, or else downloads the first server attachment by file
 * name. Either way it fills in the status and date and calls setListeners. Subclasses call super
 * and add styling, an avatar or a remove handler.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.mysingleimage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app7004.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7004.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app7004.util.extension.android.setVisible
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleImageMessageViewHolder(root: View,
                                                  protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : RecyclerView.ViewHolder(root) {

    /**
     * The !! makes a layout that lacks any of these ids fail with a NullPointerException as soon
     * as the holder is constructed, rather than later during bind.
     */
    protected val messageIv: SelectableRoundedImageView = root.findViewById<SelectableRoundedImageView>(R.id.image_message)!!
    protected val messageDateTv: TextView = root.findViewById<TextView>(R.id.message_date)!!
    protected val retryBtn: ImageView = root.findViewById<ImageView>(R.id.retry_button)!!
    protected val loadingView: View = root.findViewById<View>(R.id.image_loader_placeholder)!!

    @CallSuper
    open fun bind(model: ChatMessage,
                  messageBackgroundType: BackgroundType,
                  isUploading: Boolean) {
        // The loader is shown or hidden on every bind, so a recycled holder does not keep the
        // loader from an earlier upload.
        loadingView.setVisible(isUploading)
        val attachmentModel = model.attachmentModel
        // A non-null attachmentModel is shown straight from its file URI and takes priority over
        // any server attachment.
        if (attachmentModel != null) {
            messageIv.setImageURI(attachmentModel.fileUri)
            ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
            setListeners(model)
        } else {
            val serverAttachment = model.getFirstAttachment()
            // If there is neither a local nor a server attachment, the image view is not set in
            // this branch.
            if (serverAttachment != null) {
                menuController.imageDownloader.downloadArtyGeekImage(messageIv, serverAttachment.fileName, R.drawable.image_placeholder)
            }
            ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
            setListeners(model)
        }
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        messageIv.setOnClickListener {
            // The file name is looked up when tapped; a message still uploading has none, and the
            // tap does nothing.
            model.getFirstAttachment()?.fileName?.let { menuController.navigationController.goImageFullScreen(messageIv, it) } }
        // This replaces the retry handler from the holder's previous binding with one for this
        // model.
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }
}

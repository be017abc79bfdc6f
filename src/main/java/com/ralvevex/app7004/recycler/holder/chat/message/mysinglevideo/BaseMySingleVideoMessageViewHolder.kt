/*
 * Binds a chat message with a single video attachment into a RecyclerView row. It flips a loading
 * or play indicator, then loads the server thumbnail or clears the image. Status and retry are
 * delegated to ChatMessageStatusHelper. Click listeners are wired last. Subclasses extend bind and
 * setListeners under CallSuper, so overrides must call super. A tap opens a YouTube link in an
 * external viewer, or else goes to full-screen video.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.mysinglevideo

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7004.recycler.util.ChatMessageStatusHelper
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleVideoMessageViewHolder(
        root: View,
        protected val menuController: MenuController,
        protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
): RecyclerView.ViewHolder(root) {

    protected val messageIv: SelectableRoundedImageView = root.findViewById<SelectableRoundedImageView>(R.id.image_message)
    protected val messageDateTv: TextView = root.findViewById<TextView>(R.id.message_date)
    private val retryBtn: ImageView = root.findViewById<ImageView>(R.id.retry_button)
    private val loadingVf: ViewFlipper = root.findViewById<ViewFlipper>(R.id.loading_view_flipper)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        // Uploading shows child 1 (LOADING_CHILD) and anything else child 0 (PLAY_CHILD), so the
        // flipper's child order in the layout must match these constants.
        loadingVf.displayedChild = if(isUploading) LOADING_CHILD else PLAY_CHILD
        // Only server-side attachments have a thumbnail to load
        if(model.attachmentModel != null || model.attachments == null) {
            // Holders are recycled, so clearing the drawable here keeps a previous row's thumbnail
            // from showing when attachmentModel is set or attachments is null.
            messageIv.setImageDrawable(null)

        } else {
            menuController.imageDownloader.downloadArtyGeekImage(messageIv, model.getFirstAttachment()?.thumbnail,
                    R.drawable.image_placeholder)
        }
        // Status and retry
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        // Listeners
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        messageIv.setOnClickListener {
            // The type is read from the first element of attachments, and a null list or empty
            // list falls through to the full-screen branch.
            if (model.attachments?.firstOrNull()?.type == ServerAttachmentType.YOUTUBE) {
                // The attachment's fileName is passed as the URI to view, so it must hold a full
                // link for this type.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(model.getFirstAttachment()?.fileName))
                // Any view's context can start the activity; this one uses the date label's.
                messageDateTv.context.startActivity(intent)

            } else {
                // A message still uploading has no file name yet, and the tap does nothing.
                menuController.navigationController.goVideoFullScreen(messageIv, model.getFirstAttachment()?.thumbnail,
                        model.getFirstAttachment()?.fileName ?: return@setOnClickListener)
            }
        }
        // Retry only forwards the bound model; the callback decides what to resend.
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }

    companion object {
        /**
         * Indices of the flipper's children, used only in bind.
         */
        private const val PLAY_CHILD = 0
        private const val LOADING_CHILD = 1
    }
}

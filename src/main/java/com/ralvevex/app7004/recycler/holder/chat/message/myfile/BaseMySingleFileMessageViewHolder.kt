/*
 * Common base for the current user's single-file message bubbles. bind is marked CallSuper and
 * styles the bubble as the user's own. It shows the first attachment's display name and lets
 * ChatMessageStatusHelper fill the date text and retry button. It ends by calling setListeners,
 * which subclasses extend with their own handlers. Tapping the bubble downloads the first
 * attachment, and the retry button hands the message to the adapter callback.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.myfile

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
import com.ralvevex.app7004.util.downloadUrl
import com.ralvevex.app7004.util.fileUrl
import com.ralvevex.app7004.util.setupMessageBackground

abstract class BaseMySingleFileMessageViewHolder(root: View,
                                                 protected val menuController: MenuController,
                                                 protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {

    protected val messageView = root.findViewById<View>(R.id.message_container)
    protected val fileNameTv = root.findViewById<TextView>(R.id.file_name)
    protected val messageDateTv = root.findViewById<TextView>(R.id.message_date)
    protected val retryBtn = root.findViewById<ImageView>(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        setupMessageBackground(menuController, messageBackgroundType, messageView,
                isMineMsg = true)
        val firstAttachment = model.getFirstAttachment()
        // With no attachment the name is null, which clears the text view.
        fileNameTv.text = firstAttachment?.displayName
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        // Because setListeners runs at the end of bind, a subclass override of setListeners
        // executes inside super.bind, before the subclass's own bind body continues.
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        messageView.setOnClickListener {
            // The attachment is looked up again at click time; if it or its fileName is null, the
            // click returns without downloading.
            with(model.getFirstAttachment()) {
                val name = this?.fileName ?: return@setOnClickListener
                // fileName builds the download URL, while displayName is passed along as the name
                // shown for the file.
                downloadUrl(menuController, this?.displayName, fileUrl(name))
            }
        }
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }
}

/*
 * Binds an outgoing text message into a recycler row. It styles the message view's background,
 * shows the body only when there is one, sets the send status and retry button, and wires the
 * retry click. Subclasses override bind and initListeners and must call super. bind calls
 * initListeners at its end, so the listeners are set again on every rebind. isSelected is passed
 * through for subclasses that show selection state.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7004.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app7004.util.setupMessageBackground
import com.ralvevex.app7004.util.extension.android.isVisible
import com.ralvevex.app7004.util.extension.android.setVisible

abstract class BaseMyMessageViewHolder(val root: View, val menuController: MenuController,
    val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : RecyclerView.ViewHolder(root) {

    protected val messageTv: TextView = root.findViewById(R.id.message_text)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_status)
    private val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        setupMessageBackground(menuController, backgroundType, messageTv, true)
        // A null or empty body hides the text view. For example, a body of "" gives isNullOrEmpty
        // true, so the view is set invisible.
        messageTv.setVisible(model.body.isNullOrEmpty().not())
        // Text is assigned only when the view is visible, so a hidden row is never given an empty
        // string.
        if (messageTv.isVisible()) messageTv.text = model.body
        // The helper decides the date or status text and whether retry applies, using the brand
        // color.
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        initListeners(model)
    }

    @CallSuper
    protected open fun initListeners(chatMessage: ChatMessage) {
        retryBtn.setOnClickListener {
            onMessageItemClicked.onRetryClicked(chatMessage)
        }
    }
}

/*
 * Binds an outgoing location message into a recycler row: it applies the message background to the
 * container, shows the location's address, sets the send status and wires the click handlers.
 * Subclasses extend both bind and setListeners and must call super, as required by @CallSuper.
 * bind calls setListeners last, so the handlers are replaced on every rebind and always capture
 * the message currently shown by this recycled holder.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app7004.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7004.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app7004.util.setupMessageBackground

import org.greenrobot.eventbus.EventBus

abstract class BaseMyLocationMessageViewHolder(root: View,
    protected val menuController: MenuController,
    protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) :
        RecyclerView.ViewHolder(root) {

    protected val messageContainer: View = root.findViewById(R.id.location_message_container)
    protected val addressTv: TextView = root.findViewById(R.id.address_tv)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    protected val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, true)
        // The address is cleared, then written only when the message carries a location.
        addressTv.text = null
        model.location?.let {
            addressTv.text = it.address
        }
        // The status helper gets both the date view and the retry button, so it decides per
        // message what they show, tinted with the brand color.
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        // This runs on each bind rather than once in the constructor, because a recycled holder
        // must not keep a closure over a previously bound message.
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(chatMessage: ChatMessage) {
        // A tap opens the map only when the message has both a location and coordinates; if either
        // is null the tap does nothing.
        messageContainer.setOnClickListener {
            chatMessage.location?.coordinates?.let {
                EventBus.getDefault().post(OpenMapEvent(it))
            }
        }
        retryBtn.setOnClickListener {
            // Retry hands the bound message back to the adapter callback, which owns resending.
            onMessageItemClicked.onRetryClicked(chatMessage)
        }
    }
}

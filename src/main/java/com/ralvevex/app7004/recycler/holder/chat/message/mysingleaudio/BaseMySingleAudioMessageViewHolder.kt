/*
 * Binds a chat row that shows one outgoing audio message, with its send status and a retry button,
 * and is the base for the themed variants. On each bind it attaches a player to the AudioView and
 * resets it, then applies the bubble background. It sets the playable source when the message has
 * a server attachment, fills in the date and status, and finally calls initListeners. Subclasses
 * override bind and initListeners, call super first, and then add their own styling or click
 * handlers.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.mysingleaudio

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
import com.ralvevex.app7004.util.audioUrl
import com.ralvevex.app7004.util.setupMessageBackground
import com.ralvevex.app7004.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

abstract class BaseMySingleAudioMessageViewHolder(root: View,
                                             protected val menuController: MenuController,
                                             protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : RecyclerView.ViewHolder(root) {

    /**
     * These views are looked up once, when the holder is built, so every layout a subclass
     * inflates must contain these ids.
     */
    protected val messageView: View = root.findViewById(R.id.message_container)
    protected val audioView: AudioView = root.findViewById(R.id.audio_view)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    private val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage,
                  messageBackgroundType: BackgroundType,
                  isUploading: Boolean,
                  onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // The player is taken from the activity and set again on every bind, then stop is called.
        // Because RecyclerView reuses holders, this keeps a view bound to another row from
        // carrying that row's playback into this message.
        val audioPlayer = ExoAudioPlayer.from(menuController.activity)
        audioView.setPlayer(audioPlayer)
        audioView.stop()
        setupMessageBackground(menuController, messageBackgroundType, messageView, true)
        val serverAttachment = if (model.attachmentModel == null) this else null
        val serverAttachmnt = model.getFirstAttachment()
        audioView.setOnPlayPauseClickListener(onPlayPauseClickListener)
        // An upload's preview has no server file yet: it gets its source once the sent message replaces it.
        serverAttachmnt?.fileName?.let { audioView.setPlayingFileSource(audioUrl(it)) }
        // The shared helper fills in the date and status from the model and sets up the retry
        // button, using the brand colour.
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        // This runs last so the click handlers capture this model. Each bind replaces the handlers
        // left by the message the holder showed before.
        initListeners(model)
    }

    @CallSuper
    protected open fun initListeners(chatMessage: ChatMessage) {
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
}

/*
 * Binds a message from another member that carries one audio attachment to a reused list row:
 * avatar, tinted bubble, audio player and time. The player is attached once when the holder is
 * built. Each bind call then stops playback, restyles the bubble, loads the avatar, points the
 * player at the attachment's audio URL and replaces the click handling. Subclasses override bind,
 * call it first through super, and add their own styling afterwards.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.somebodysingleaudio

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
import com.ralvevex.app7004.util.audioUrl
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.getDefaultTime
import com.ralvevex.app7004.util.setupMessageBackground
import com.ralvevex.app7004.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

abstract class BaseSomebodySingleAudioMessageViewHolder(root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo = root.findViewById<ImageView>(R.id.user_logo)
    protected val messageContainer = root.findViewById<View>(R.id.message_container)
    protected val audioView = root.findViewById<AudioView>(R.id.audio_view)
    protected val messageDate = root.findViewById<TextView>(R.id.message_date)

    init {
        audioView.setPlayer(ExoAudioPlayer.from(menuController.activity))
    }

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType,
                  onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // Holders are reused for other messages, so the previous binding's playback is stopped
        // before the new source is set.
        audioView.stop()
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        // The tint comes after setupMessageBackground so it applies to the background that call
        // leaves on the container.
        messageContainer.background.colorizeDrawable(menuController.mainTemplate
                .getChatRoomSomebodyMessageBackgroundColor(menuController))

        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName,
                R.drawable.placeholder_user_image)

        audioView.setOnPlayPauseClickListener(onPlayPauseClickListener)

        // The message must have a first attachment with a non-null file name, or the !! throws
        // NullPointerException.
        audioView.setPlayingFileSource(audioUrl(model.getFirstAttachment()?.fileName!!))

        messageDate.text = getDefaultTime(model.createdOn)
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val owner = model.owner
            // Only owners of type CLIENT open a profile; taps on other members' avatars do
            // nothing.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
    }
}

/*
 * Substance-styled variant of the outgoing single-audio row. After the base bind it loads the
 * owner's avatar and restyles the AudioView with a themed duration text colour, the Substance
 * voice animation and a brand-coloured play button. It adds no click handlers beyond the base
 * retry.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7004.view.audioplayer.AudioView

class SubstanceMySingleAudioMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)

    override fun bind(model: ChatMessage,
                      messageBackgroundType: BackgroundType,
                      isUploading: Boolean,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)
        // The avatar is requested on every bind, so a reused holder shows the current owner's
        // image, with the placeholder in place until it loads.
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        // The colour is resolved from the item view's context on each bind, so it follows that
        // context's theme resources.
        audioView.setDurationViewTextColor(ContextCompat.getColor(itemView.context, R.color.text_color_primary_substance))
        audioView.setLottieAnimation(R.raw.chat_voice_grey_substance)
        audioView.setPlayButtonColor(menuController.brandColor)
    }
}
